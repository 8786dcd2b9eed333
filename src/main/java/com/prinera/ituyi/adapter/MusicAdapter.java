/*
 * Binds a list of Music beans to rows that show a cover image, a name and a selected-state
 * overlay, and reports row taps by position to the base adapter's onItemClickListener. Holders are
 * recycled, so each bind first removes the attach listener that an earlier bind stored in the item
 * view's tag. A selected row whose name is not "无音乐" gets a scrolling marquee name and an attach
 * listener that starts a rotation on the cover. An unselected row hides the overlay and stops any
 * rotation.
 */
package com.prinera.ituyi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prinera.ituyi.R;
import com.prinono.base.xnet.bean.Music;
import com.prinono.xbase.base.BaseRecycleAdapter;
import com.prinono.xbase.view.MarqueeTextView;
import com.prinono.xbase.view.RoundView;

public class MusicAdapter extends BaseRecycleAdapter<Music, MusicAdapter.MusicHolder> {
    public MusicAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onSetUpViewHolder(View itemView) {
        return new MusicHolder(itemView);
    }

    @Override
    protected void onBindView(MusicHolder holder, Music bean, int position) {
        // The tag holds the listener added by an earlier bind of this recycled view. Removing it
        // keeps a previously selected row's rotation from starting on a row that now shows a
        // different bean.
        if (holder.itemView.getTag() != null) {
            holder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.itemView.getTag());
        }
        // Stored so that the click listener set up in the holder constructor reports the row bound
        // most recently.
        holder.position = position;
        loadImage(holder.image, bean.getImg(), R.mipmap.image_no_music);
        holder.name.setText(bean.getName());
        if (bean.isSelect()) {
            holder.state.setVisibility(View.VISIBLE);
            // The "无音乐" entry shows the selected overlay but gets no marquee and no rotation.
            if (!TextUtils.equals("无音乐", bean.getName())) {
                // A TextView marquee needs single line, focus and horizontal scrolling set
                // together. The repeat limit of Integer.MAX_VALUE keeps the text scrolling.
                holder.name.setMarqueeRepeatLimit(Integer.MAX_VALUE);
                holder.name.setFocusable(true);
                holder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.name.setSingleLine();
                holder.name.setFocusableInTouchMode(true);
                holder.name.setHorizontallyScrolling(true);
                // The rotation starts when the item view is attached to a window, not when the row
                // is bound.
                View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        startAnim(holder.image);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                };
                holder.itemView.addOnAttachStateChangeListener(listener);
                // Kept in the tag so that the next bind of this view can unregister it.
                holder.itemView.setTag(listener);
            }
        } else {
            holder.state.setVisibility(View.GONE);
            holder.name.setEllipsize(TextUtils.TruncateAt.END);
            // Stops a rotation left over from a time this holder showed a selected row.
            holder.image.clearAnimation();
        }
    }

    private void startAnim(ImageView view) {
        // Loads a fresh rotate_anim on each call and replaces its interpolator with a
        // LinearInterpolator, so the rotation runs at a constant speed.
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        view.startAnimation(animation);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_adapter_music;
    }

    public class MusicHolder extends RecyclerView.ViewHolder {
        private RoundView image;
        private MarqueeTextView name;
        private RelativeLayout state;
        private int position;

        public MusicHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.music_image);
            name = itemView.findViewById(R.id.music_name);
            state = itemView.findViewById(R.id.music_selected_state);

            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }
}
