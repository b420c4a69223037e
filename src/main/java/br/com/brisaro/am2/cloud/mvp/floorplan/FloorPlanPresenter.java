/*
 * Floor plan presenter that reuses the polling presenter's cloud handling under its own caller id,
 * and forwards done and image-pick clicks to the shared cloud service.
 */
package br.com.brisaro.am2.cloud.mvp.floorplan;

import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudPollingPresenter;

public class FloorPlanPresenter extends ActiveCloudPollingPresenter implements FloorPlanContract.FloorPlanView {

    FloorPlanPresenter(ActiveCloudListener listener) {
        super(listener);
    }

    @Override
    protected String getCallerId() {
        return "floor_plan_activity";
    }

    public void onDoneClicked() {
        cloudiaService.onDone();
    }

    public void onImagePickClicked() {
        // Passes a caller id that differs from the one getCallerId returns, which marks the
        // image-pick step.
        cloudiaService.setActualBind("floor_plan_activity_image_pick");
    }

}
