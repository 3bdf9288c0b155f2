/*
 * ButterKnife binding that assigns rvList from source; unbind nulls the field and throws if the
 * binding was already cleared.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.R;

public class FilmListFragment_ViewBinding implements Unbinder {
  private FilmListFragment target;

  public FilmListFragment_ViewBinding(FilmListFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    FilmListFragment target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
