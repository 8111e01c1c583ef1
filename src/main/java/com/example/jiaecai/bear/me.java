/*
 * Holds birth date parts, sex, height, weight, a location string, a photo and a testresult1.
 */
package com.example.jiaecai.bear;

import android.graphics.Bitmap;

class me {
    int birth_year;
    int birth_month;
    int birth_day;
    testresult1 t1;
    int sex;
    float height;
    float weight;
    String location;
    Bitmap photo;
}
