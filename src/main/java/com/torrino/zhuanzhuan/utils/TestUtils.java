/*
 * Supplies fixed sample data: counter strings, picture addresses, catalogue filter options and a
 * gender label lookup. All methods are static, and the only shared state is the picture list.
 * getFilmFilters builds new FilmFilter objects on each call, and FilmFilter.getAll groups one
 * filter's option lists in a fixed row order.
 */
package com.torrino.zhuanzhuan.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestUtils {

    /**
     * Six entries, with the last three repeating the first three; Arrays.asList gives a fixed-size
     * list, so add or remove on it throws UnsupportedOperationException.
     */
    private static List<String> strings = Arrays.asList(new String[]{"https://tva1.sinaimg.cn/large/e6c9d24ely1h371v0txxqj207i0avgmi.jpg",
            "https://tva1.sinaimg.cn/large/e6c9d24ely1h371vmrkjjj207i0b80sv.jpg",
            "https://tva1.sinaimg.cn/large/e6c9d24ely1h371vzgrg9j207i0ammxu.jpg",
            "https://tva1.sinaimg.cn/large/e6c9d24ely1h371v0txxqj207i0avgmi.jpg",
            "https://tva1.sinaimg.cn/large/e6c9d24ely1h371vmrkjjj207i0b80sv.jpg",
            "https://tva1.sinaimg.cn/large/e6c9d24ely1h371vzgrg9j207i0ammxu.jpg"});


    public static List<String> getString() {
        return getString(10);
    }

    /**
     * Builds "0" up to count minus one, so count 3 gives ["0","1","2"], the no-argument overload
     * gives "0" to "9", and zero or a negative count gives an empty list.
     */
    public static List<String> getString(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(i + "");
        }
        return list;
    }

    public static String getPic() {
        return strings.get(0);
    }

    /**
     * Returns the shared static list itself, so set on the result changes what later calls and
     * getPic see.
     */
    public static List<String> getPics() {
        return strings;
    }

    /**
     * Each call creates four fresh filters, one per form, so callers may change them without
     * affecting the next call; years and sorts come from the field defaults.
     */
    public static List<FilmFilter> getFilmFilters() {
        List<FilmFilter> list = new ArrayList<>();
        FilmFilter filmFilter = new FilmFilter();
        filmFilter.form = "电视";
        filmFilter.areas = Arrays.asList("全部", "内地", "香港", "台湾", "美国", "韩国", "日本", "泰国", "英国", "其他");
        filmFilter.types = Arrays.asList("全部", "爱情", "都市", "喜剧", "武侠", "历史", "奇幻", "科幻", "古装", "宫廷", "穿越", "冒险", "青春", "校园", "家庭", "剧情", "恐怖", "悬疑", "犯罪", "战争", "谍战", "军旅", "短剧", "动作", "同性");
        list.add(filmFilter);
        filmFilter = new FilmFilter();
        filmFilter.form = "电影";
        filmFilter.areas = Arrays.asList("全部", "内地", "香港", "台湾", "美国", "韩国", "日本", "泰国", "印度", "其他");
        filmFilter.types = Arrays.asList("全部", "喜剧", "爱情", "恐怖", "动作", "惊悚", "科幻", "剧情", "战争", "犯罪", "动画", "奇幻", "武侠", "悬疑", "青春", "古装", "历史", "灾难", "冒险", "家庭", "同性");
        list.add(filmFilter);
        filmFilter = new FilmFilter();
        filmFilter.form = "综艺";
        filmFilter.areas = Arrays.asList("全部", "内地", "香港", "台湾", "美国", "韩国", "日本", "泰国", "英国", "其他");
        filmFilter.types = Arrays.asList("全部", "音乐", "脱口秀", "真人秀", "情感", "其他");
        list.add(filmFilter);
        filmFilter = new FilmFilter();
        filmFilter.form = "动漫";
        filmFilter.areas = Arrays.asList("全部", "内地", "日本", "韩国", "欧美", "其他");
        filmFilter.types = Arrays.asList("全部", "热血", "搞笑", "爱情", "动作", "励志", "科幻", "奇幻", "推理", "校园", "偶像", "冒险", "竞技", "武侠", "玄幻", "恐怖", "剧情", "恋爱", "悬疑", "运动");
        list.add(filmFilter);
        return list;
    }

    public static class FilmFilter {
        public String form;
        public List<String> areas;
        public List<String> types;
        public List<String> years = Arrays.asList("全部", "2022", "2021", "2020", "2019", "2018", "2017", "2016", "2015", "2014", "2013", "2012", "更早");
        public List<String> sorts = Arrays.asList("最热", "最新", "好评", "收藏");

        /**
         * Always returns four rows in the order areas, types, years, sorts; a row is null when
         * areas or types was never assigned, so positions stay stable.
         */
        public List<List<String>> getAll() {
            List<List<String>> list = new ArrayList<>();
            list.add(areas);
            list.add(types);
            list.add(years);
            list.add(sorts);
            return list;
        }
    }

    /**
     * Only 1 and 2 map to specific labels; every other value, including 0 and negatives, falls
     * through to the default label.
     */
    public static String getSex(int sex) {
        switch (sex) {
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "未知";
        }
    }

}
