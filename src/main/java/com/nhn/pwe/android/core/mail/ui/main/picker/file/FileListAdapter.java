/*
 * Shows FileEntry items as list rows with an icon and a name. Recycled rows are reused, and their
 * views are cached in a holder kept as the row's tag. Callers swap the whole data set through
 * replaceItems, which edits the same list the base ArrayAdapter was built with and then asks the
 * list view to redraw.
 */
package com.nhn.pwe.android.core.mail.ui.main.picker.file;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.mail.R;

import java.util.List;

/**
 * 파일 목록을 보여주는 화면에서 사용하는 adapter
 */
public class FileListAdapter extends ArrayAdapter<FileEntry> {
  private Context context;
  /**
   * The same list object is passed to super, so clearing and filling it here changes what getItem
   * and getCount return. That means the list must be mutable.
   */
  private List<FileEntry> items;

  /**
   * 생성
   * adapter object 를 생성
   *
   * @param context context
   * @param resource resource id
   * @param objects data
   */
  public FileListAdapter(Context context, int resource, List<FileEntry> objects) {
    super(context, resource, objects);
    this.context = context;
    this.items = objects;
  }

  /**
   * 데이터 목록 교체
   *
   * @param entries 교체할 데이터 목록
   */
  public void replaceItems(List<FileEntry> entries) {
    items.clear();
    items.addAll(entries);
    // Without this call, the attached list view keeps drawing the old rows.
    notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      view = View.inflate(context, R.layout.file_picker_list_item_layout, null);
    }

    // A recycled row normally carries its holder in the tag already. The null check also covers a
    // row without one, so view binding runs only for rows that have no holder yet.
    ViewHolder viewHolder = (ViewHolder) view.getTag();
    if (viewHolder == null) {
      viewHolder = new ViewHolder(view);
      view.setTag(viewHolder);
    }

    FileEntry entry = getItem(position);
    viewHolder.iconImageView.setImageResource(entry.getIconResId());
    viewHolder.nameTextView.setText(entry.getName());

    return view;
  }

  class ViewHolder {
    @BindView(R.id.icon_view)
    ImageView iconImageView;
    @BindView(R.id.name_text)
    TextView nameTextView;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
