/*
 * Binds a list of BlackList entries to rows that show an avatar and a nickname, and forwards taps
 * to an IBlackListObserver. onBindView saves the row position in the holder. The holder's two
 * click handlers, one for the whole row and one for the remove button, pass that saved position to
 * the observer's onItemClick or onRemove. The observer is optional; while none is set, taps are
 * ignored.
 */
package com.prinera.ituyi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.IBlackListObserver;
import com.prinono.base.xnet.bean.BlackList;
import com.prinono.xbase.base.BaseRecycleAdapter;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.view.RoundView;

public class BlackListAdapter extends BaseRecycleAdapter<BlackList, BlackListAdapter.BlackListVH> {



    private IBlackListObserver observer;

    public void setObserver(IBlackListObserver observer) {

        this.observer = observer;

    }


    public BlackListAdapter(Context c) {

        super(c);

    }

    @Override
    protected RecyclerView.ViewHolder onSetUpViewHolder(View views) {

        return new BlackListVH(views);

    }

    @Override
    protected int getLayoutId() {

        return R.layout.layout_item_adapter_black_list;

    }

    @Override
    protected void onBindView(BlackListVH blackListVH, BlackList blackList, int position) {

        // The position is saved on the holder because both click handlers are created once, in the
        // holder's constructor, and read this field when tapped. Rebinding a recycled holder
        // overwrites it with the new row's position.
        blackListVH.position=position;

        loadImage(blackListVH.image, blackList.getAvatar(), R.mipmap.ituyi);

        blackListVH.name.setText(blackList.getNickName());

    }


    public class BlackListVH extends RecyclerView.ViewHolder {

        private RoundView image;

        private TextView name, remove;

        private int position;

        public BlackListVH(View view) {

            super(view);

            image = view.findViewById(R.id.item_black_list_icon);

            name = view.findViewById(R.id.item_black_list_name);

            remove = view.findViewById(R.id.item_black_list_remove);

            view.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {

                    if (observer != null) {
                        observer.onItemClick(position);
                    }

                }
            });

            // The remove button has its own handler, which reports onRemove with the same saved
            // position instead of onItemClick.
            remove.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    if (observer != null) {

                        observer.onRemove(position);

                    }
                }
            });

        }
    }

}
