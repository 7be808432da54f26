package com.melnelor.dcc.number.pattern;

/**
 * "%PD[abc][12T]": the project parameter abc, an item of the dictionary with id 12.
 */
public class ProjectParameterPattern extends OutParameterPattern {
}
