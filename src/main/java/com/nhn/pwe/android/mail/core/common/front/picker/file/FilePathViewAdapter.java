package com.nhn.pwe.android.mail.core.common.front.picker.file;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders the breadcrumb list as a row of inflated segment views in a LinearLayout inside a
 * HorizontalScrollView. Existing child views are reused, and views are added or removed so the
 * child count matches the list. Each segment shows the root label or its folder name. The last
 * segment is the current location: it uses another text colour, is neither focusable nor
 * clickable, and hides its arrow. A click on any other segment passes the FileItem stored in the
 * view's tag to the listener.
 */
public class FilePathViewAdapter implements View.OnClickListener {

    private Context context;
    /**
     * The reference is replaced by swapFilePathList, not copied, and binding reads it by index.
     */
    private List<FileItem> filePathList = new ArrayList<>();

    private HorizontalScrollView containerScrollerView;
    private LinearLayout containerView;

    private OnFilePathSelectedListener listener;

    public interface OnFilePathSelectedListener {
        void onFilePathSelected(FileItem selectedItem);
    }

    public FilePathViewAdapter(Context context, HorizontalScrollView scrollView, LinearLayout containerView) {
        this.context = context;
        this.containerScrollerView = scrollView;
        this.containerView = containerView;
    }

    public void swapFilePathList(List<FileItem> list) {
        // The sizes are compared before the swap. Only a deeper path scrolls to the end: going
        // from 2 to 3 segments scrolls, while going from 3 to 2 does not.
        boolean hasChildView = this.filePathList.size() < list.size();

        this.filePathList = list;
        notifyDataSetChanged();

        if (hasChildView) {
            // The scroll is posted with a 100 ms delay rather than run now, so it happens after
            // this call has added the new segment views.
            containerScrollerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    containerScrollerView.fullScroll(View.FOCUS_RIGHT);
                }
            }, 100);
        }
    }

    private void notifyDataSetChanged() {
        // The child count is adjusted first, so each index i is valid in both the container and
        // filePathList.
        adjustChildViewCount(filePathList);
        int itemIndex = 0;
        int maxItemCount = containerView.getChildCount();
        for (int i = itemIndex; i < maxItemCount; i++) {
            View childView = containerView.getChildAt(i);
            FileItem pathItem = filePathList.get(i);
            // After adjustment the child count equals the list size, so only the final segment is
            // treated as the current location.
            boolean lastItem = (i + 1) == maxItemCount;
            bindPathSegmentView(childView, pathItem, lastItem);
        }
    }

    private void adjustChildViewCount(List<FileItem> sourceList) {
        int childCount = containerView.getChildCount();
        int listCount = sourceList.size();

        if (childCount > listCount) {
            // Views are removed from the end downward, so the indices still to be removed do not
            // shift during the loop.
            for (int i = childCount - 1; i >= listCount; i--) {
                containerView.removeViewAt(i);
            }
        } else if (childCount < listCount) {
            // New views are appended at the end. Existing views keep their positions and are
            // simply rebound.
            for (int i = childCount; i < listCount; i++) {
                View newView = createPathSegmentView();
                containerView.addView(newView);
            }
        }
    }

    private View createPathSegmentView() {
        View rootView = View.inflate(context, R.layout.file_picker_path_item_layout, null);

        return rootView;
    }

    /**
     * Every property is reset on each bind because views are reused. A segment that was last
     * before becomes clickable again, with its arrow shown.
     */
    private void bindPathSegmentView(View rootView, FileItem pathItem, boolean lastItem) {
        TextView pathNameView = (TextView)rootView.findViewById(R.id.pathNameView);
        ImageView pathArrowView = (ImageView)rootView.findViewById(R.id.pathArrowView);

        if (pathItem.isRoot()) {
            pathNameView.setText(R.string.file_picker_root_folder_name);
        } else {
            pathNameView.setText(pathItem.getFile().getName());
        }
        pathNameView.setBackgroundResource(R.drawable.file_picker_path_item_selector);
        pathNameView.setTextColor(context.getResources().getColor(lastItem ? R.color.addressMoreNormal : R.color.gray_33));
        pathNameView.setFocusable(!lastItem);
        pathNameView.setClickable(!lastItem);
        // The tag carries the item for onClick. The listener is attached to every segment, but the
        // last one cannot be clicked.
        pathNameView.setTag(pathItem);
        pathNameView.setOnClickListener(this);

        pathArrowView.setVisibility(lastItem ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        FileItem selectedItem = (FileItem)v.getTag();
        // Views without an item are ignored. Clicks made before a listener is set are dropped.
        if (selectedItem == null) {
            return;
        }
        if (listener != null) {
            listener.onFilePathSelected(selectedItem);
        }
    }

    public void setOnFilePathSelectedListener(OnFilePathSelectedListener listener) {
        this.listener = listener;
    }
}
