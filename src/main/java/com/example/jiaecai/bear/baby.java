/*
 * Package-private data holder: sex and IQ as ints, weight and height as floats, birth_add and
 * birthday as strings.
 */
package com.example.jiaecai.bear;

class baby {
    int sex,IQ;
    float weight,height;
    String birth_add,birthday;
}
