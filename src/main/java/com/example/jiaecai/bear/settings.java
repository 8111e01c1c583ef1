/*
 * Holds one final name, fixed in the constructor and never changed after that.
 */
package com.example.jiaecai.bear;

class settings{
    settings(){
        name ="";
    }
    final String name;
}
