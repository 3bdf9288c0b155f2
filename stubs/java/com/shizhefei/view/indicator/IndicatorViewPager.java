/* Stand-in for com.shizhefei.view.indicator.IndicatorViewPager (shizhefei ViewPagerIndicator), which is not served: only the members this app calls. */
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Binds an Indicator (tab row) to an androidx ViewPager: tab clicks change the page, and pager
 * scrolling and page changes move the indicator.
 */
public class IndicatorViewPager {

    /** One binding per pager: a new IndicatorViewPager on the same pager replaces the old one. */
    private static final Map<ViewPager, ViewPager.OnPageChangeListener> BINDINGS = new WeakHashMap<>();

    protected final Indicator indicatorView;
    protected final ViewPager viewPager;
    private IndicatorPagerAdapter adapter;
    private OnIndicatorPageChangeListener onIndicatorPageChangeListener;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicatorView = indicator;
        this.viewPager = viewPager;
        ViewPager.OnPageChangeListener old = BINDINGS.get(viewPager);
        if (old != null) {
            viewPager.removeOnPageChangeListener(old);
        }
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                int pre = indicatorView.getCurrentItem();
                indicatorView.setCurrentItem(position, true);
                if (onIndicatorPageChangeListener != null) {
                    onIndicatorPageChangeListener.onIndicatorPageChange(pre, position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicatorView.onPageScrollStateChanged(state);
            }
        };
        viewPager.addOnPageChangeListener(listener);
        BINDINGS.put(viewPager, listener);
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                if (IndicatorViewPager.this.viewPager.getAdapter() != null) {
                    IndicatorViewPager.this.viewPager.setCurrentItem(select, true);
                }
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        this.adapter = adapter;
        PagerAdapter old = viewPager.getAdapter();
        if (old instanceof FragmentListPageAdapter) {
            ((FragmentListPageAdapter) old).release();
        }
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicatorView.setAdapter(adapter.getIndicatorAdapter());
        indicatorView.setCurrentItem(viewPager.getCurrentItem(), false);
    }

    public IndicatorPagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        indicatorView.setCurrentItem(item, anim);
    }

    public int getCurrentItem() {
        return indicatorView.getCurrentItem();
    }

    public int getPreSelectItem() {
        return indicatorView.getPreSelectItem();
    }

    public Indicator getIndicatorView() {
        return indicatorView;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setPageOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.onIndicatorPageChangeListener = listener;
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    public interface IndicatorPagerAdapter {
        PagerAdapter getPagerAdapter();

        Indicator.IndicatorAdapter getIndicatorAdapter();

        void notifyDataSetChanged();
    }

    /** Tabs from getViewForTab, pages are fragments from getFragmentForPage. */
    public static abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter {

        private final FragmentListPageAdapter pagerAdapter;
        private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorFragmentPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentListPageAdapter(fragmentManager, this);
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        /** As PagerAdapter.getItemPosition. */
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        public Fragment getCurrentFragment() {
            return pagerAdapter.current;
        }

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }

        @Override
        public void notifyDataSetChanged() {
            indicatorAdapter.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fragment pager adapter that adds the adapter's own fragment instances (no lookup by tag, so
     * a new adapter never revives an old adapter's fragments). Pages leaving the window are
     * detached; when the adapter is replaced its fragments are removed.
     */
    static class FragmentListPageAdapter extends PagerAdapter {
        private final FragmentManager fragmentManager;
        private final IndicatorFragmentPagerAdapter owner;
        private FragmentTransaction transaction;
        private Fragment current;
        private boolean released;
        private final Set<Fragment> added = new LinkedHashSet<>();

        FragmentListPageAdapter(FragmentManager fragmentManager, IndicatorFragmentPagerAdapter owner) {
            this.fragmentManager = fragmentManager;
            this.owner = owner;
        }

        void release() {
            released = true;
        }

        @Override
        public int getCount() {
            return owner.getCount();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return owner.getItemPosition(object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            if (container.getId() == View.NO_ID) {
                throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            Fragment fragment = owner.getFragmentForPage(position);
            if (fragment.isDetached()) {
                transaction.attach(fragment);
            } else if (!fragment.isAdded()) {
                transaction.add(container.getId(), fragment);
            }
            added.add(fragment);
            if (fragment != current) {
                fragment.setMenuVisibility(false);
            }
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            Fragment fragment = (Fragment) object;
            if (released) {
                transaction.remove(fragment);
                added.remove(fragment);
            } else {
                transaction.detach(fragment);
            }
            if (fragment == current) {
                current = null;
            }
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            Fragment fragment = (Fragment) object;
            if (fragment != current) {
                if (current != null) {
                    current.setMenuVisibility(false);
                }
                fragment.setMenuVisibility(true);
                current = fragment;
            }
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            if (released && !added.isEmpty()) {
                // Also drop the pages that were detached earlier, so they do not stay in the manager.
                if (transaction == null) {
                    transaction = fragmentManager.beginTransaction();
                }
                for (Fragment fragment : added) {
                    if (fragment.isAdded() || fragment.isDetached()) {
                        transaction.remove(fragment);
                    }
                }
                added.clear();
            }
            if (transaction != null) {
                transaction.commitNowAllowingStateLoss();
                transaction = null;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return ((Fragment) object).getView() == view;
        }
    }
}
