/*
 * Chooses which renderer draws each station item. The constructor builds one prototype for each
 * renderer class and hands each one the presenter it needs. getPrototypeClass then maps an item's
 * type string to one of those classes.
 */
package br.com.brisaro.am2.renderer;

import android.content.Context;

import br.com.brisaro.am2.activity.BaseFragment;
import br.com.brisaro.am2.cloud.mvp.home.HomeFragmentPresenter;
import br.com.brisaro.am2.presenter.ConnectionPresenter;

import com.pedrogomez.renderers.Renderer;
import com.pedrogomez.renderers.RendererBuilder;

import java.util.LinkedList;
import java.util.List;

public class AlarmStationRendererBuilder extends RendererBuilder {



    public AlarmStationRendererBuilder(Context context, BaseFragment activityHost,  ConnectionPresenter connectionPresenter, HomeFragmentPresenter homeFragmentPresenter) {
        super();
        List prototypes = this.createPrototypes(context, activityHost, connectionPresenter, homeFragmentPresenter);
        this.setPrototypes(prototypes);
    }

    @Override
    protected Class getPrototypeClass(Object content) {
        return this.resolveRendererClass((RenderableStation) content);
    }

    protected Class resolveRendererClass(RenderableStation renderableStation) {
        final Class<? extends AlarmStationRenderer> defaultRendererClass = AlarmStationRenderer.class;
        final String alarmStationType = renderableStation.getAlarmStationType();

        Class rendererClass = null;
        // "ActiveCloud" maps to ActiveCloudRenderer, while "IpOrDnsAlarmStation" and any unknown
        // type use AlarmStationRenderer; a null type leaves rendererClass null, and null is
        // returned.
        if (alarmStationType != null) {
            switch (alarmStationType) {
                case "IpOrDnsAlarmStation":
                    rendererClass = AlarmStationRenderer.class;
                    break;
                case "ActiveCloud":
                    rendererClass = ActiveCloudRenderer.class;
                    break;
                default:
                    rendererClass = defaultRendererClass;
            }
        }
        return rendererClass;
    }


    private List<Renderer<RenderableStation>> createPrototypes(
            Context context,
            BaseFragment activityHost,
            ConnectionPresenter connectionPresenter,
            HomeFragmentPresenter homeFragmentPresenter) {
        List prototypes = new LinkedList();
        // Each class returned by resolveRendererClass needs a prototype here; the cloud renderer
        // takes HomeFragmentPresenter instead of ConnectionPresenter.
        prototypes.add(new AlarmStationRenderer(context, activityHost, connectionPresenter));
        prototypes.add(new ActiveCloudRenderer(context, activityHost, homeFragmentPresenter));
        return prototypes;
    }
}
