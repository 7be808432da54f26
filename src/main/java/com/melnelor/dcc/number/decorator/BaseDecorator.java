/*
 * Base for decorators that each replace one kind of placeholder in a number rule string with
 * generated text. A subclass supplies getRegex and getDecoratorNumber. reset, which the String
 * constructor also runs, clears state through initialize, stores the rule and calls ResolveInfo to
 * record whether the pattern occurs and what text it first matched. evaluateNumber then
 * substitutes that text and returns the rewritten rule.
 */
package com.melnelor.dcc.number.decorator;

import com.melnelor.bdf.util.regex.Regex;
import com.melnelor.dcc.number.interfaces.NumberRuleDecorator;
import com.melnelor.dcc.number.interfaces.NumberRuleEngine;

/**
 * 编码生成器基类
 */
public abstract class BaseDecorator implements NumberRuleDecorator, NumberRuleEngine {

    public BaseDecorator() {
    }

    /**
     * initialize and ResolveInfo are overridable and run here, before any subclass field
     * initializers, so subclass state set in them must not also carry field initializers or it
     * would be overwritten.
     */
    public BaseDecorator(String ruleDefine) {
        reset(ruleDefine);
    }

    protected void initialize() {
        this.ruleDefine = "";
        this.hasMatch = false;
        this.currentRuleDefine = "";
    }

    protected String ruleDefine;

    protected boolean hasMatch;

    protected String currentRuleDefine;

    public void reset(String ruleDefine) {
        initialize();
        this.ruleDefine = ruleDefine;
        ResolveInfo();
    }

    /**
     * Does not re-run ResolveInfo; use reset to parse a new rule.
     */
    public void setRuleDefine(String ruleDefine) {
        this.ruleDefine = ruleDefine;
    }

    public String getRuleDefine() {
        return ruleDefine;
    }

    /**
     * String.replace swaps every occurrence of the matched text, e.g. rule "A%2M-%2M" with
     * decorator number "07" becomes "A07-07"; getDecoratorNumber is called on each call while
     * hasMatch is true.
     */
    public String evaluateNumber() {
        if (hasMatch())
            setRuleDefine(this.ruleDefine.replace(getCurrentRuleDefine(), getDecoratorNumber()));
        return getRuleDefine();
    }

    public boolean hasMatch() {
        return hasMatch;
    }

    public abstract String getRegex();

    protected abstract String getDecoratorNumber();

    public String getCurrentRuleDefine() {
        return currentRuleDefine;
    }

    /**
     * Regex.isMatch sets hasMatch, and only on a match is the text from Regex.getFirstMatch stored
     * as currentRuleDefine for subclasses to parse.
     */
    protected void ResolveInfo() {
        hasMatch = Regex.isMatch(getRuleDefine(), getRegex());
        if (hasMatch)
            currentRuleDefine = Regex.getFirstMatch(getRuleDefine(), getRegex());
    }
}
