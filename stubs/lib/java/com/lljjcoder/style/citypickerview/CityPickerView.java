/* Stand-in for the CityPicker library (not served here): only what the app calls. A dialog of three
   wheels (province, city, district) over a small region list; OK hands the three choices to the listener. */
package com.lljjcoder.style.citypickerview;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

public class CityPickerView {
    /** province, then "city:district,district" per city. */
    private static final String[][] REGIONS = {
            {"北京市", "北京市:东城区,西城区,朝阳区,海淀区"},
            {"上海市", "上海市:黄浦区,徐汇区,浦东新区"},
            {"广东省", "广州市:天河区,越秀区,海珠区", "深圳市:福田区,南山区,罗湖区"},
            {"浙江省", "杭州市:上城区,西湖区,滨江区", "宁波市:海曙区,江北区"},
    };
    private Context mContext;
    private CityConfig mConfig = new CityConfig.Builder().build();
    private OnCityItemClickListener mListener;

    public void init(Context context) {
        mContext = context;
    }

    public void setConfig(CityConfig config) {
        mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void showCityPicker() {
        LinearLayout row = new LinearLayout(mContext);
        final NumberPicker[] wheels = new NumberPicker[3];
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(mContext);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        String[] provinces = new String[REGIONS.length];
        for (int i = 0; i < provinces.length; i++) provinces[i] = REGIONS[i][0];
        fill(wheels[0], provinces, 0);
        fillCities(wheels, 0);
        wheels[0].setOnValueChangedListener((p, o, n) -> fillCities(wheels, n));
        wheels[1].setOnValueChangedListener((p, o, n) -> fill(wheels[2], districts(wheels[0].getValue(), n), 2));
        new AlertDialog.Builder(mContext)
                .setView(row)
                .setNegativeButton("取消", (d, w) -> mListener.onCancel())
                .setOnCancelListener(DialogInterface::dismiss)
                .setPositiveButton("确定", (d, w) -> {
                    String[] city = REGIONS[wheels[0].getValue()][wheels[1].getValue() + 1].split(":");
                    mListener.onSelected(new ProvinceBean(REGIONS[wheels[0].getValue()][0]), new CityBean(city[0]),
                            new DistrictBean(city[1].split(",")[wheels[2].getValue()]));
                })
                .show();
    }

    private void fillCities(NumberPicker[] wheels, int province) {
        String[] cities = new String[REGIONS[province].length - 1];
        for (int i = 0; i < cities.length; i++) cities[i] = REGIONS[province][i + 1].split(":")[0];
        fill(wheels[1], cities, 1);
        fill(wheels[2], districts(province, 0), 2);
    }

    private static String[] districts(int province, int city) {
        return REGIONS[province][city + 1].split(":")[1].split(",");
    }

    private void fill(NumberPicker wheel, String[] names, int index) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(mConfig.isCyclic(index));
    }
}
