package com.torrino.zhuanzhuan.entity;

import java.util.List;

/**
 * num: consecutive days signed; dates: the days of the sign-in week.
 */
public class SignEntity {

    private int num;
    private List<DatesDTO> dates;

    public int getNum() {
        return num;
    }

    public List<DatesDTO> getDates() {
        return dates;
    }

}
