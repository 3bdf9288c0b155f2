/*
 * Feeds a tab indicator and view pager from parallel lists. The title array gives the tab count
 * and labels, and the fragment list gives the page for each index, so there must be at least as
 * many fragments as titles. Each tab is a TextView sized to its measured text plus padding on both
 * sides.
 */
package com.torrino.zhuanzhuan.ui.adapter;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.Utils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.torrino.zhuanzhuan.R;

import java.util.List;

public class PageIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] strings;
    /**
     * Padding per side in dp, converted to pixels when tab widths are set.
     */
    private int textPadding = 10;

    public PageIndicatorAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] strings) {
        super(fragmentManager);
        this.fragments = fragments;
        this.strings = strings;
    }

    @Override
    public int getCount() {
        return strings.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.layout_tab_top, container, false);
        }
        TextView tv = (TextView) convertView;
        tv.setText(strings[position]);
        // Width is the text's right edge plus twice the padding; for example, bounds starting at
        // 2px and 100px wide give 102px before padding is added.
        tv.setWidth(getTextWidth(tv) + DisplayUtil.dip2px(Utils.getContext(),textPadding)*2);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragments.get(position);
    }

    private int getTextWidth(TextView textView) {
        if (textView == null) {
            return 0;
        }
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.left + bounds.width();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // replaced fragments show up.
        return PagerAdapter.POSITION_NONE;
    }
}
