/*
 * Drives NumberRuleEngine directly with a fixed date of 5 March 2024 and the index code "IDX". The
 * program is started first so that counters and dictionaries are read from its database.
 * generate() turns a rule into a number, and params() fills the parameter list the engine parses
 * from a rule.
 */
package com.melnelor.dcc.number;

import static com.melnelor.dcc.number.TestServer.counter;
import static com.melnelor.dcc.number.TestServer.index;
import static com.melnelor.dcc.number.TestServer.soap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnelor.dcc.number.decorator.AnalyseParameter;
import com.melnelor.dcc.number.engine.NumberRuleEngine;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rule tokens as NumberRuleEngine turns them into text, in the started program.
 */
public class NumberRuleEngineTest {
	/**
	 * Built in the default time zone and passed as both dates to GenarateNumber.
	 */
	private static final Date MARCH_5 = new GregorianCalendar(2024, Calendar.MARCH, 5).getTime();
	private static final NumberRuleEngine ENGINE = NumberRuleEngine.GetNumberRuleEnginer();

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
	}

	private static String generate(String rule, List<AnalyseParameter> params, boolean isNew) {
		// The isNew flag decides whether counters advance, and every call gets a new empty
		// Hashtable.
		return ENGINE.GenarateNumber(rule, params, new Hashtable(), "IDX", MARCH_5, MARCH_5, isNew, false);
	}

	/**
	 * The rule's parameters, given an item name of the Area and of the Project dictionary, or for
	 * project parameters the item id.
	 */
	private static List<AnalyseParameter> params(String rule, String area, String project, String projectId) {
		List<AnalyseParameter> params = ENGINE.ParameterAnalyse(rule);
		for (AnalyseParameter ap : params) {
			// Project parameters take the item id, and every other parameter takes the area name
			// when its dictionary is Area and the project name otherwise.
			if (ap.getParameterType() == AnalyseParameter.ParameterType.projectParameter) {
				ap.setValueField(AnalyseParameter.ValueField.Id);
				ap.setDefineValue(projectId);
			} else {
				ap.setDefineValue(ap.getDataDictionary().getName().equals("Area") ? area : project);
			}
		}
		return params;
	}

	@Test
	public void datesIndexAndRandomDigits() {
		// %4Y gives 2024, %2M gives 03, %2D gives 05, %1M gives an unpadded 3, and %索引 gives the
		// index code IDX.
		assertEquals("2024-03-05/3-IDX", generate("%4Y-%2M-%2D/%1M-%索引", null, true));
		String random = generate("R%4R", null, true);
		assertTrue(random, random.matches("R\\d{4}"));
	}

	@Test
	public void countersPaddedOrNot() throws Exception {
		int no = counter("currentvalue=6&steplength=3&resetstrategy=Y");
		String c = "[&" + no + "]";
		// With the counter at 6 and step 3, a preview shows 9: padded to five digits by %5, and
		// plain by %B5 and by %. Nothing advances.
		assertEquals("00009|9|9", generate("%5" + c + "|%B5" + c + "|%" + c, null, false));
		assertEquals("00009", generate("%5" + c, null, true));
		// Each new number advances by the step, giving 9 and then 12.
		assertEquals("00012", generate("%5" + c, null, true));
	}

	@Test
	public void dictionariesByNameAndId() {
		String rule = "%D[AreaT]%D[12T]|%PD[AreaT]|%PD[12T]|";
		// From South and Tunnel with no project id this yields "STU|S||".
		assertEquals("STU|S||", generate(rule, params(rule, "South", "Tunnel", null), true));
	}

	@Test
	public void outAndProjectParameters() {
		String rule = "%OP[a:b:c][AreaT]-%PD7[12T]-%PD[abc][12T]";
		// %PD7 fixes item 7, which gives BR, and %PD[abc] takes the project id 8, which gives TU.
		assertEquals("N-BR-TU", generate(rule, params(rule, "North", "Bridge", "8"), true));
	}

	@Test
	public void withoutParametersTheirTokensStay() {
		// With a null parameter list the token is left in the output as written.
		assertEquals("2024%PD[AreaT]", generate("%4Y%PD[AreaT]", null, true));
	}

	@Test
	public void aCounterPastItsMaximumRefusesAValue() throws Exception {
		// A counter starting at 0 with step 1 and maxValue 1 allows one value.
		int id = index("M%[&" + counter("currentvalue=0&steplength=1&resetstrategy=Y&maxValue=1") + "]");
		assertEquals("M1", soap("create", "<arg0>" + id + "</arg0>"));
		// The second create would need 2, past maxValue 1, so the reply carries the engine's
		// message instead of a number.
		assertTrue(soap("create", "<arg0>" + id + "</arg0>").contains("超过最大值"));
	}
}
