/*
 * Data holder for one content item: id, title, audience text, a production object, label and
 * provider lists, phone and tips.
 */
package com.example.jiaecai.bear;

import java.util.List;

class content {
    String content_id="内容ID";
    String title="夏天来了，让我们一起去欢乐谷吧！";
    String people="适合人群";
    production prod;                      //产品介绍
    List<String> labelmask;
    List<provider_p> providers;
    String tele;//电话
    String youqutips="";
}
