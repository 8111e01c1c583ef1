/*
 * Package-private class with one int field, a, and no methods.
 */
package com.example.jiaecai.bear;

class common{
    int a;
}
