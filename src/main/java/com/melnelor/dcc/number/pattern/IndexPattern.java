package com.melnelor.dcc.number.pattern;

/**
 * "%索引": the index name.
 */
public class IndexPattern extends BasePattern {
}
