/*
 * Plain data holder for a provider's id, name, phone and email.
 */
package com.example.jiaecai.bear;

class provider_b{
    String id;   //唯一ID
    String name; //商家名称
    String tele;
    String email;
}
