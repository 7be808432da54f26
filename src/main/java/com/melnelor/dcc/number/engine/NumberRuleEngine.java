/*
 * Turns a number rule into a concrete number by passing the rule text through a fixed sequence of
 * decorators. Each decorator loops until no token of its kind remains, then hands the rewritten
 * text to the next. ParameterAnalyse uses the parameter decorators the same way to list the
 * parameters a rule needs. rule2Pattern splits a rule at each "%" into NumberPattern objects and
 * merges the string pieces. The counters table is both input and output of number generation.
 */
package com.melnelor.dcc.number.engine;

import com.melnelor.dcc.number.decorator.AnalyseParameter;
import com.melnelor.dcc.number.decorator.CounterDecorator;
import com.melnelor.dcc.number.decorator.DateDecorator;
import com.melnelor.dcc.number.decorator.DictionaryDecorator;
import com.melnelor.dcc.number.decorator.DictionaryForIDDecorator;
import com.melnelor.dcc.number.decorator.IndexDecorator;
import com.melnelor.dcc.number.decorator.OutParameterDecorator;
import com.melnelor.dcc.number.decorator.OutParameterForIDDecorator;
import com.melnelor.dcc.number.decorator.ParamBaseDecorator;
import com.melnelor.dcc.number.decorator.ParamCounterDecorator;
import com.melnelor.dcc.number.decorator.ParamDictionaryDecorator;
import com.melnelor.dcc.number.decorator.ParamDictionaryForIDDecorator;
import com.melnelor.dcc.number.decorator.ProjectParameterDecorator;
import com.melnelor.dcc.number.decorator.RandomDecorator;
import com.melnelor.dcc.number.interfaces.NumberPattern;
import com.melnelor.dcc.number.interfaces.NumberRuleDecorator;
import com.melnelor.dcc.number.pattern.CounterPattern;
import com.melnelor.dcc.number.pattern.DatePattern;
import com.melnelor.dcc.number.pattern.Dictionary4IdPattern;
import com.melnelor.dcc.number.pattern.DictionaryPattern;
import com.melnelor.dcc.number.pattern.IndexPattern;
import com.melnelor.dcc.number.pattern.OutParameterPattern;
import com.melnelor.dcc.number.pattern.ParamCounterPattern;
import com.melnelor.dcc.number.pattern.ParamDictionary4IdPattern;
import com.melnelor.dcc.number.pattern.ParamDictionaryPattern;
import com.melnelor.dcc.number.pattern.ProjectParameterPattern;
import com.melnelor.dcc.number.pattern.RandomPattern;
import com.melnelor.dcc.number.pattern.StringPattern;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class NumberRuleEngine {

	private static NumberRuleEngine instance;

	/**
	 * Creates the shared instance on the first call and returns that instance afterwards.
	 */
	public static NumberRuleEngine GetNumberRuleEnginer() {
		if (instance == null) {
			instance = new NumberRuleEngine();
		}
		return instance;
	}

	/**
	 * Shorthand that passes no separate counter date.
	 */
	public String GenarateNumber(String numberRule,
			List<AnalyseParameter> paramList, Hashtable counters, String index,
			Date date, boolean isNew, boolean isJump) {
		return GenarateNumber(numberRule, paramList, counters, index,
				null, date, isNew, isJump);
	}

	/**
	 * Shorthand with recycling turned off.
	 */
	public String GenarateNumber(String numberRule,
			List<AnalyseParameter> paramList, Hashtable counters, String index,
			Date counterDate, Date date, boolean isNew, boolean isJump) {
		return this.GenarateNumber(numberRule, paramList, counters, index,
				counterDate, date, isNew, isJump, false);
	}

	/**
	 * Date, index, random and counter tokens are always expanded. Parameter-based tokens are
	 * expanded only when paramList is non-empty. The final rule text is returned.
	 */
	public String GenarateNumber(String numberRule,
			List<AnalyseParameter> paramList, Hashtable counters, String index,
			Date counterDate, Date date, boolean isNew, boolean isJump,
			boolean useRecycle) {
		NumberRuleDecorator nrd = null;
		Hashtable temp = null;
		// The caller's table is copied to temp as the source of earlier counter values, then
		// emptied. Afterwards it holds only the counters this call used, keyed by counter number.
		if (counters != null) {
			temp = (Hashtable) counters.clone();
			counters.clear();
		}
		// Each later decorator is built from the text the previous stage left.
		nrd = new DateDecorator(numberRule);
		while (nrd.hasMatch()) {
			if (date != null) {
				((DateDecorator) nrd).setUserCalendar(date);
			}
			nrd.evaluateNumber();
			// Resolves again against the current rule text; the loop ends when hasMatch finds no
			// further token.
			nrd.reset(nrd.getRuleDefine());
		}
		nrd = new IndexDecorator(nrd.getRuleDefine());
		((IndexDecorator) nrd).setIndex(index);
		while (nrd.hasMatch()) {
			nrd.evaluateNumber();
			nrd.reset(nrd.getRuleDefine());
		}
		nrd = new RandomDecorator(nrd.getRuleDefine());
		while (nrd.hasMatch()) {
			nrd.evaluateNumber();
			nrd.reset(nrd.getRuleDefine());
		}
		nrd = new CounterDecorator(nrd.getRuleDefine());
		// The options are set again on every pass, before evaluation.
		while (nrd.hasMatch()) {
			((CounterDecorator) nrd).setNew(isNew);
			((CounterDecorator) nrd).setJump(isJump);
			((CounterDecorator) nrd).setSource(temp);
			((CounterDecorator) nrd).setCounterDate(counterDate);
			((CounterDecorator) nrd).setUseRecycle(useRecycle);
			nrd.evaluateNumber();
			// Records counter number to new value for the caller.
			if (counters != null) {
				counters.put(((CounterDecorator) nrd).getCounterNo(),
						((CounterDecorator) nrd).getCurrentValue());
			}
			nrd.reset(nrd.getRuleDefine());
		}

		// Without parameters, param counter and dictionary tokens are left unexpanded in the
		// returned text.
		if (paramList == null || paramList.size() == 0) {
			return nrd.getRuleDefine();
		}
		// Param counter keys come from paramList, while temp still supplies the earlier values.
		nrd = new ParamCounterDecorator(nrd.getRuleDefine());
		while (nrd.hasMatch()) {
			((ParamCounterDecorator) nrd).setNew(isNew);
			((ParamCounterDecorator) nrd).setJump(isJump);
			((ParamCounterDecorator) nrd).setSource(temp);
			((ParamCounterDecorator) nrd).setSourceList(paramList);
			((ParamCounterDecorator) nrd).setCounterDate(counterDate);
			((ParamCounterDecorator) nrd).setUseRecycle(useRecycle);
			nrd.evaluateNumber();
			if (counters != null) {
				counters.put(((ParamCounterDecorator) nrd).getCounterNo(),
						((ParamCounterDecorator) nrd).getCurrentValue());
			}
			nrd.reset(nrd.getRuleDefine());
		}

		// Each kind runs to exhaustion before the next. Project parameters run ahead of both "%PD"
		// single-bracket decorators, so their two-bracket tokens are already consumed.
		ParamBaseDecorator pbd = null;
		pbd = new DictionaryDecorator(nrd.getRuleDefine());
		while (pbd.hasMatch()) {
			pbd.setSourceList(paramList);
			pbd.evaluateNumber();
			pbd.reset(pbd.getRuleDefine());
		}
		pbd = new DictionaryForIDDecorator(pbd.getRuleDefine());
		while (pbd.hasMatch()) {
			pbd.setSourceList(paramList);
			pbd.evaluateNumber();
			pbd.reset(pbd.getRuleDefine());
		}
		pbd = new OutParameterDecorator(pbd.getRuleDefine());
		while (pbd.hasMatch()) {
			pbd.setSourceList(paramList);
			pbd.evaluateNumber();
			pbd.reset(pbd.getRuleDefine());
		}
		pbd = new OutParameterForIDDecorator(pbd.getRuleDefine());
		while (pbd.hasMatch()) {
			pbd.setSourceList(paramList);
			pbd.evaluateNumber();
			pbd.reset(pbd.getRuleDefine());
		}
		pbd = new ProjectParameterDecorator(pbd.getRuleDefine());
		while (pbd.hasMatch()) {
			pbd.setSourceList(paramList);
			pbd.evaluateNumber();
			pbd.reset(pbd.getRuleDefine());
		}
		pbd = new ParamDictionaryForIDDecorator(pbd.getRuleDefine());
		while (pbd.hasMatch()) {
			pbd.setSourceList(paramList);
			pbd.evaluateNumber();
			pbd.reset(pbd.getRuleDefine());
		}
		pbd = new ParamDictionaryDecorator(pbd.getRuleDefine());
		while (pbd.hasMatch()) {
			pbd.setSourceList(paramList);
			pbd.evaluateNumber();
			pbd.reset(pbd.getRuleDefine());
		}

		// The text after every stage has run.
		return pbd.getRuleDefine();
	}

	/**
	 * Lists the parameters in decorator order. Each getParameters call strips its matches, so a
	 * later decorator with a broader pattern sees only what remains.
	 */
	public List<AnalyseParameter> ParameterAnalyse(String numberRule) {
		List<AnalyseParameter> result = new ArrayList<AnalyseParameter>();
		ParamBaseDecorator pbd = null;

		// Project parameters first: the ParamDictionaryDecorator regex also matches "%PD[abc][12T]".
		pbd = new ProjectParameterDecorator(numberRule);
		result.addAll(pbd.getParameters());

		// ID forms run before their general forms, since a numeric "%PD[12T]" also fits the
		// general pattern.
		pbd = new ParamDictionaryForIDDecorator(pbd.getRuleDefine());
		result.addAll(pbd.getParameters());
		pbd = new ParamDictionaryDecorator(pbd.getRuleDefine());
		result.addAll(pbd.getParameters());

		pbd = new DictionaryForIDDecorator(pbd.getRuleDefine());
		result.addAll(pbd.getParameters());
		pbd = new DictionaryDecorator(pbd.getRuleDefine());
		result.addAll(pbd.getParameters());

		pbd = new OutParameterForIDDecorator(pbd.getRuleDefine());
		result.addAll(pbd.getParameters());
		pbd = new OutParameterDecorator(pbd.getRuleDefine());
		result.addAll(pbd.getParameters());
		
		// Empty when the rule holds no parameter tokens.
		return result;
	}

	/*
	 * 将流水号规则拆分为单个分界的List
	 */
	private static List<String> splitRule(String rule) {
		// "AB%Y%3R-X" gives ["AB", "%Y", "%3R-X"]. Every piece after the first starts with "%",
		// and text following a token stays in that token's piece. Null or empty input gives an
		// empty list.
		List<String> list = new ArrayList<String>();
		if (rule == null || rule.length() == 0) {
			return list;
		}
		char[] ca = rule.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (char c : ca) {
			if (c != '%') {
				sb.append(c);
			} else {
				// Only the first character can meet an empty buffer, so a leading "%" starts the
				// first piece instead of adding an empty one.
				if (sb.length() == 0) { //开始字符
					sb.append(c);
				} else { //按照%拆分
					list.add(sb.toString());
					sb = new StringBuilder();
					sb.append(c);
				}
			}
		}
		if (sb.length() > 0) {
			list.add(sb.toString());
		}
		return list;
	}

	/*
	 * 规则拆分为单个NumberPattern
	 */
	public static List<NumberPattern> rule2Pattern(String rule) {
		List<String> ruleList = splitRule(rule);
		return rule2Pattern(ruleList);
	}

	@SuppressWarnings("unchecked")
	private static List<NumberPattern> rule2Pattern(List<String> ruleList) {
		// Maps each decorator class to its pattern class; OutParameter and its ID form share one
		// pattern class.
		Map<Class, Class> dpMapper = new HashMap<Class, Class>();
		dpMapper.put(CounterDecorator.class, CounterPattern.class);
		dpMapper.put(DateDecorator.class, DatePattern.class);
		dpMapper.put(DictionaryDecorator.class, DictionaryPattern.class);
		dpMapper.put(DictionaryForIDDecorator.class, Dictionary4IdPattern.class);
		dpMapper.put(IndexDecorator.class, IndexPattern.class);
		dpMapper.put(OutParameterDecorator.class, OutParameterPattern.class);
		dpMapper.put(OutParameterForIDDecorator.class,
				OutParameterPattern.class);
		dpMapper.put(ParamCounterDecorator.class, ParamCounterPattern.class);
		dpMapper.put(ParamDictionaryForIDDecorator.class,
				ParamDictionary4IdPattern.class);
		dpMapper.put(ParamDictionaryDecorator.class,
				ParamDictionaryPattern.class);
		dpMapper.put(ProjectParameterDecorator.class,
				ProjectParameterPattern.class);
		dpMapper.put(RandomDecorator.class, RandomPattern.class);
		List<NumberPattern> list = new ArrayList<NumberPattern>();
		for (String rule : ruleList) {
			boolean hasMatch = false;
			// Every mapped decorator is built with its no-argument constructor and tried on the
			// piece. Any match marks the piece as handled.
			for (Class nrdClass : dpMapper.keySet()) {
				try {
					NumberRuleDecorator nrd = (NumberRuleDecorator) nrdClass
							.newInstance();
					nrd.reset(rule);
					if (nrd.hasMatch()) {
						NumberPattern np = (NumberPattern) dpMapper.get(
								nrdClass).newInstance();
						np.reset(nrd);
						list.add(np);
						// With piece "%3R-X" and pattern rule "%3R", the leftover "-X" becomes a
						// StringPattern placed right after the token's pattern.
						if (rule.length() > np.getRule().length()) { //开始字符,不是格式,追加片字符串pattern
							if (rule.indexOf(np.getRule()) == 0) {
								list.add(new StringPattern(rule.replace(np
										.getRule(), "")));
							}
						}
						hasMatch = true;
					}
				} catch (InstantiationException e) {
					// A reflection failure is printed, and that decorator is skipped for this
					// piece.
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			// A piece that no decorator recognises, such as a leading "AB", stays literal.
			if (!hasMatch) { //没有匹配状态=>字符串
				list.add(new StringPattern(rule));
			}
		}

		// Merges runs of adjacent StringPatterns. The index stays put after a merge, so "A", "-",
		// "X" in a row collapse into "A-X".
		int index = 0;
		while (index < list.size() - 1) {
			NumberPattern cnp = list.get(index);
			if (cnp instanceof StringPattern) {
				NumberPattern nnp = list.get(index + 1);
				if (nnp instanceof StringPattern) {
					cnp.setRule(cnp.getRule() + nnp.getRule());
					list.remove(index + 1);
				} else {
					index++;
				}
			} else {
				index++;
			}

		}

		// Numbers the final patterns from 1 in list order.
		for (index = 0; index < list.size(); index++) {
			list.get(index).setSortNo(index + 1);
		}

		return list;
	}

}
