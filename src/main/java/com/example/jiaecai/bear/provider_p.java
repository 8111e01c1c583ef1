/*
 * Plain data holder for a provider's details, with a fixed default url.
 */
package com.example.jiaecai.bear;

class provider_p{
    String id;
    String name;
    String icon;
    String url = "https://www.baidu.com";
    String tele;
    String email;
}
