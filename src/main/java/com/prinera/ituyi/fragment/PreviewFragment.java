/*
 * Shows one image from a URL passed in the fragment arguments, loaded with Glide into a pinch-zoom
 * view, and tapping the image closes the host activity. newInstance writes the URL that
 * initArgument later reads, and initialize loads it into the view that initView found.
 */
package com.prinera.ituyi.fragment;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinera.ituyi.R;
import com.prinono.base.base.BaseFragment;
import com.prinono.xbase.view.PinchImageView;

public class PreviewFragment extends BaseFragment {
    private String imageUrl ;

    private PinchImageView imageView ;
    
    /**
     * Stores the URL under the "imageUrl" key, the same key initArgument reads back.
     */
    public static PreviewFragment newInstance(String imageUrl){
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl",imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArgument() {
        super.initArgument();
        // When no arguments were set, imageUrl stays null.
        if (getArguments()!=null){
            imageUrl = getArguments().getString("imageUrl");
        }
    }

    @Override
    public void initView(View view) {
        imageView = view.findViewById(R.id.preview_image);
    }

    @Override
    public void initialize() {
        // Skips the memory cache so each preview is decoded afresh, while disk caching stays
        // automatic; a failed load shows the ituyi mipmap instead.
        RequestOptions options = new RequestOptions().skipMemoryCache(true)
                .error(R.mipmap.ituyi)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .apply(options)
                .into((imageView));
    }

    @Override
    public void setListener() {
        // Any tap on the image finishes the whole host activity, not just this fragment.
        imageView.setOnClickListener(view -> {
            getActivity().finish();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preview;
    }


}
