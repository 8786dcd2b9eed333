/*
 * Ties a view to PreviewPresenter; it receives a List of Template and a List of Music in separate
 * calls.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.presenter.PreviewPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.Music;
import com.prinono.base.xnet.bean.Template;

import java.util.List;

public interface PreviewView extends BaseView<PreviewPresenter>{
    void onTemplate(List<Template> templates);
    void onMusic(List<Music> music);
}
