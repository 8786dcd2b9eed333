/*
 * Adapter for an article editor list of ArticleEditor items. Each item's Types ordinal is its view
 * type, which selects a title row or a paragraph row. A paragraph row shows an image,
 * HTML-stripped text, delete, drag and add controls. Taps are passed to an
 * IArticleEditorClickListener with the position stored at bind time. The drag handle starts moves
 * through StartDragListener, and onItemMove swaps the list entries. Add buttons record the last
 * finger-down event in motionEvent so onAddItem receives raw touch coordinates. The data list is
 * shared by reference with callers.
 */
package com.prinera.ituyi.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.ArticleEditor;
import com.prinera.ituyi.config.Types;
import com.prinera.ituyi.observer.IArticleEditorClickListener;
import com.prinera.ituyi.observer.ItemTouchMoveListener;
import com.prinera.ituyi.observer.StartDragListener;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.HtmlUtils;
import com.prinono.xbase.utils.ObjectUtils;

import java.util.Collections;
import java.util.List;

public class ArticleEditorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchMoveListener {

    /**
     * Kept by reference: refreshView stores the caller's list, getPreviewData hands the same list
     * back, and removeItem and resetView change it in place.
     */
    private List<ArticleEditor> data;
    private StartDragListener dragListener;
    private IArticleEditorClickListener listener;

    public void setStartDragListener(StartDragListener dragListener) {
        this.dragListener = dragListener;
    }
    
    public void setIArticleEditorClickListener(IArticleEditorClickListener listener) {
    	this.listener =listener;
    }
    
    public void removeItem(int position) {
        data.remove(position);
        // A full refresh rather than notifyItemRemoved makes every visible holder rebind, so each
        // stored position is renumbered after the removal.
        notifyDataSetChanged();
    }

    public void refreshView(List<ArticleEditor> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return ObjectUtils.isEmpty(data) ? 0 : data.size();
    }

    public ArticleEditor getItem(int position) {
        return data.get(position);
    }

    /**
     * Sets the same flag on every item; onBindViewHolder turns it into VISIBLE or INVISIBLE, and
     * INVISIBLE keeps the button's space in the layout.
     */
    public void refreshView(boolean isShow) {
    	for (ArticleEditor editor : data) {
			editor.setShow(isShow);
		}
		notifyDataSetChanged();
	}
    
    public List<ArticleEditor> getPreviewData() {
    	return this.data;
	}
    
    /**
     * Clears the shared list in place, so the caller's reference is emptied too; a null or empty
     * list is left alone.
     */
    public void resetView() {
    	if (ObjectUtils.isEmpty(data)) {
    		return;
		}
    	data.clear();
    	notifyDataSetChanged();
	}
    
    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder compares against the same Types ordinals, so this mapping and that
        // one must match.
        return getItem(position).getType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Types.title.ordinal()) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_article_editor_title, parent, false);
            TitleHolder holder = new TitleHolder(inflate);
            return holder;
        } else if (viewType == Types.paragraph.ordinal()) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_article_editor_paragraph, parent, false);
            return new ParagraphHolder(inflate);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArticleEditor principal = getItem(position);
        if (holder instanceof ArticleEditorAdapter.TitleHolder) {
            ((ArticleEditorAdapter.TitleHolder) holder).position = position;
            ((ArticleEditorAdapter.TitleHolder) holder).titleEditor.setText(principal.getTitle());
            // Moves the cursor to the end of the title; skipped when empty since there is nothing
            // to move past.
            if (!TextUtils.isEmpty(principal.getTitle())) {
            	((ArticleEditorAdapter.TitleHolder) holder).titleEditor.setSelection(principal.getTitle().length());
			}
        } else if (holder instanceof ParagraphHolder) {
            ((ArticleEditorAdapter.ParagraphHolder) holder).position = position;
            if (TextUtils.isEmpty(principal.getImageUrl())) {
            	// Clearing the holder's earlier Glide request stops a recycled row's old image
            	// from loading over the placeholder.
            	Glide.with(((ParagraphHolder) holder).image.getContext()).clear(((ParagraphHolder) holder).image);
            	((ParagraphHolder) holder).image.setImageResource(R.mipmap.image_paragraph);
			}else {
				RequestOptions options= new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
				// AUTOMATIC lets Glide choose the disk cache strategy for the loaded bitmap.
				Glide.with((Context) ((ParagraphHolder) holder).image.getContext()).asBitmap().load(principal.getImageUrl()).apply(options).into(((ParagraphHolder) holder).image);
			}
            ((ParagraphHolder) holder).paragraph.setText(HtmlUtils.stripHTML(principal.getContent()));
            if (principal.isShow()) {
            	((ParagraphHolder) holder).add.setVisibility(View.VISIBLE);
			}else {
				((ParagraphHolder) holder).add.setVisibility(View.INVISIBLE);
			}
            ((ParagraphHolder) holder).drop.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The drag starts as soon as the finger goes down on the handle; returning
                        // false lets the touch carry on to normal handling.
                        dragListener.onStartDrag(holder);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The swapped entries are one below the given positions: moving from 2 to 3 swaps data[1]
        // and data[2], while the view move uses 2 and 3 unchanged.
        Collections.swap(data, fromPosition - 1, toPosition - 1);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public long getItemId(int position) {
        // The id is the current position, so it changes whenever items move.
        return position;
    }

    @Override
    public boolean onItemRemove(int position) {
        // Always returns false, and the list is left unchanged.
        return false;
    }

    public class TitleHolder extends RecyclerView.ViewHolder {

        private EditText titleEditor;
        private ImageView add;
        private int position;

        public TitleHolder(View view) {
            super(view);
            titleEditor = view.findViewById(R.id.article_editor_title_edit);
            add = view.findViewById(R.id.article_editor_title_add);
            titleEditor.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Reports the trimmed title after every change; setText in onBindViewHolder
					// also fires this watcher, so binding reports the stored title as well.
					String title =s.toString().trim();
					if (listener != null) {
						listener.onEditorTitle(title);
					}
				}
			});
            // Records the finger-down event before the click fires, so the click handler below can
            // read where the touch happened.
            add.setOnTouchListener(new OnTouchListener());
            add.setOnClickListener(new PerfectClickListener() {
				
				@Override
				protected void onNoDoubleClick(View v) {
					if (listener != null) {
						int[] location =new int[2];
						v.getLocationOnScreen(location);
						// Uses raw screen coordinates of the recorded touch; with none recorded it
						// falls back to the button's top-left on screen, e.g. location {40, 900}
						// gives x 40, y 900.
						float x =motionEvent != null ? motionEvent.getRawX() : location[0];
						float y =motionEvent != null ? motionEvent.getRawY() : location[1];
						listener.onAddItem(position, x, y);
					}
				}
			});
        }
    }

    public class ParagraphHolder extends RecyclerView.ViewHolder {

        public LinearLayout item;
        private ImageView image, delete, drop;
        public ImageView add;
        private TextView paragraph;
        private int position;

        public ParagraphHolder(View view) {
            super(view);
            item = view.findViewById(R.id.article_editor_paragraph_item);
            image = view.findViewById(R.id.article_editor_paragraph_image);
            paragraph = view.findViewById(R.id.article_editor_paragraph_content);
            delete = view.findViewById(R.id.article_editor_paragraph_delete);
            drop = view.findViewById(R.id.article_editor_paragraph_drop);
            add = view.findViewById(R.id.article_editor_paragraph_add);
            image.setOnClickListener(new PerfectClickListener() {
				
				@Override
				protected void onNoDoubleClick(View v) {
					if (listener != null) {
						listener.onAddImage(position);
					}
				}
			});
            paragraph.setOnClickListener(new PerfectClickListener() {
				
				@Override
				protected void onNoDoubleClick(View v) {
					if (listener != null) {
						listener.onAddContent(position);
					}
				}
			});
            delete.setOnClickListener(new PerfectClickListener() {
				
				@Override
				protected void onNoDoubleClick(View v) {
					if (listener != null) {
						listener.onDelete(position);
					}
				}
			});
            add.setOnTouchListener(new OnTouchListener());
            add.setOnClickListener(new PerfectClickListener() {
				
				@Override
				protected void onNoDoubleClick(View v) {
					if (listener != null) {
						int[] location =new int[2];
						v.getLocationOnScreen(location);
						float x =motionEvent != null ? motionEvent.getRawX() : location[0];
						float y =motionEvent != null ? motionEvent.getRawY() : location[1];
						listener.onAddItem(position, x, y);
					}
				}
			});
            // Tapping anywhere on the row is treated like tapping the paragraph text.
            view.setOnClickListener((v) -> {
            	if (listener != null) {
					listener.onAddContent(position);
				}
            });
        }
    }

    /**
     * Shared by both add buttons to capture the last ACTION_DOWN; a copy is taken with obtain
     * because the original event object is reused after dispatch, and the previous copy is
     * recycled first so only one is held.
     */
    public class OnTouchListener implements android.view.View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (motionEvent != null) {
					motionEvent.recycle();
				}
				motionEvent =MotionEvent.obtain(event);
			}
			return false;
		}
    }
    
    /**
     * Holds the last finger-down on any add button, across all rows; the click handlers read it
     * for the onAddItem coordinates.
     */
    public MotionEvent motionEvent;
    
    /**
     * Dispatches by view id using a position fixed at construction, not one updated on each bind
     * like the holders' position.
     */
    public class OnClickListener extends PerfectClickListener{
    	private int position;
    	
    	public OnClickListener(int position) {
    		this.position =position;
		}

		@Override
		protected void onNoDoubleClick(View v) {
			switch (v.getId()) {
			// Both add buttons share one branch and report the same touch coordinates as the
			// holder handlers.
			case R.id.article_editor_paragraph_add:
			case R.id.article_editor_title_add:
				if (listener != null) {
					int[] location =new int[2];
					v.getLocationOnScreen(location);
					float x =motionEvent != null ? motionEvent.getRawX() : location[0];
					float y =motionEvent != null ? motionEvent.getRawY() : location[1];
					listener.onAddItem(position, x, y);
				}
				break;
			case R.id.article_editor_paragraph_image:
				if (listener != null) {
					listener.onAddImage(position);
				}
				break;
			case R.id.article_editor_paragraph_delete:
				if (listener != null) {
					listener.onDelete(position);
				}
				break;
			case R.id.article_editor_paragraph_content:
				if (listener != null) {
					listener.onAddContent(position);
				}
				break;
			}
		}
    }
}
