/*
 * Fragment base that records its tag as flag, offers a no-argument onCreate hook, and manages seek
 * bars in two steps: addSeekBar collects id, maximum and default progress as Bar entries, then
 * initSeekBar finds each SeekBar in the root view, applies those values and routes changes to
 * onSeekBarChanged. It also offers one-step plus and reduce helpers that stop at a bound.
 */
package com.prinera.graffiti.base;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.prinera.graffiti.bean.Bar;
import com.prinono.xbase.base.XBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends XBaseFragment {

    public String flag;

    private List<Bar> mSeekBars;

    private Map<Integer, SeekBar> mBarMap;

    @Override
    public void initArgument() {
        flag = getTag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate();
    }

    public void onCreate() {

    }

    @Override
    public void setListener() {

    }

    public void initSeekBar(View mRoot, List<Bar> barList) {
        mBarMap = new HashMap<>();
        for (int i = 0; i < barList.size(); i++) {
            Bar bar = barList.get(i);
            SeekBar seekBar = (SeekBar) mRoot.findViewById(bar.getBarId());
            mBarMap.put(bar.getBarId(), seekBar);
            // The id goes in the tag so the shared listener code can tell which bar fired.
            seekBar.setTag(bar.getBarId());
            seekBar.setMax(bar.getMax());
            seekBar.setProgress(bar.getDefP());
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    int id = (int) seekBar.getTag();
                    // Progress never settles at 0: it is pushed back to 1 and onSeekBarChanged
                    // receives 1.
                    if (progress == 0) {
                        progress = 1;
                        seekBar.setProgress(1);
                    }
                    onSeekBarChanged(id, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    public void onSeekBarChanged(int id, int progress) {

    }

    public void addSeekBar(int id, int max) {
        addSeekBar(id, max, 0);
    }

    public void addSeekBar(int id, int max, int defP) {
        if (mSeekBars == null) {
            mSeekBars = new ArrayList<Bar>();
        }
        Bar bar = new Bar();
        bar.setBarId(id);
        bar.setMax(max);
        bar.setDefP(defP);
        mSeekBars.add(bar);
    }

    public List<Bar> getSeekBars() {
        return mSeekBars;
    }

    public SeekBar getSeekBar(int id) {
        // Valid only after initSeekBar, which creates the map; unknown ids return null.
        return mBarMap.get(id);
    }

    public int getBarMax(int barId) {
        // Reads the live SeekBar's maximum, not the Bar entry.
        return mBarMap.get(barId).getMax();
    }

    public int plus(int i) {
        return plus(i, 100);
    }

    public int plus(int i, int max) {
        // Only exact equality with max stops the step: plus(99) gives 100 and plus(100) stays 100.
        if (i == max) {
            return i;
        }
        i += 1;
        return i;
    }

    public int reduce(int i) {
        return reduce(i, 0);
    }

    public int reduce(int i, int min) {
        // Mirror of plus: reduce(1) gives 0 and reduce(0) stays 0.
        if (i == min) {
            return i;
        }
        i -= 1;
        return i;
    }
}
