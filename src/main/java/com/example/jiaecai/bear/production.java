/*
 * Plain data holder for one product; the constructor fills placeholder ids and title, a zero
 * price, and leaves the date, time and label fields null.
 */
package com.example.jiaecai.bear;

import java.util.List;

class production{
    production(){
        provider_id = "商家ID";
        id = "产品ID";
        title = "产品标题";
        price = 0;

    }
    String provider_id;
    String id; //唯一产品ID
    String title; //标题
    float price; //价格
    String date_start; //起始使用日期
    String time_start; //起始使用时间
    String date_end; //过期使用日期
    String time_end; //过期使用时间
    List<String> labelmask;  //标签掩码


}
