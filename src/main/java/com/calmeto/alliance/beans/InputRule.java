/*
 * Describes one input field check with a key and a description. The regex and toast stay null when
 * the shorter constructors are used.
 */
package com.calmeto.alliance.beans;

public class InputRule {

    public String key;

    public String des;

    public String regex;

    public String toast;

    public InputRule(String key,String des){
        this.key = key;
        this.des = des;
    }

    public InputRule(String key,String des,String regex){
        this.key = key;
        this.des = des;
        this.regex = regex;
    }

    public InputRule(String key,String des,String regex,String toast){
        this.key = key;
        this.des = des;
        this.regex = regex;
        this.toast = toast;
    }

    public boolean selfCheck(){
        return true;
    }

}
