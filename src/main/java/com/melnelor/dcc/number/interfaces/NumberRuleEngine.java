package com.melnelor.dcc.number.interfaces;

/**
 * Marks a part of the number rule engine.
 */
public interface NumberRuleEngine {
}
