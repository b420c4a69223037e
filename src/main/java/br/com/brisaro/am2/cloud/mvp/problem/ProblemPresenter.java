/*
 * Polling presenter for the problem list that adds only its caller id and inherits everything
 * else.
 */
package br.com.brisaro.am2.cloud.mvp.problem;

import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudPollingPresenter;

public class ProblemPresenter extends ActiveCloudPollingPresenter implements ProblemContract.Presenter {

    ProblemPresenter(ProblemContract.View view) {
        super(view);
    }

    @Override
    protected String getCallerId() {
        return "problem_fragment";
    }
}
