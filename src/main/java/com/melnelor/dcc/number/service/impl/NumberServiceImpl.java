/*
 * Turns a number definition index into an issued number by running the index's rule through the
 * NumberRuleEngine singleton and logging the result. The new-number paths can first reuse a
 * collected number, matched on its logged dictionary parameters. They can also load recycled
 * counter values into the counters table before generation, then delete the recycle rows whose
 * values the number used. Through the class-level annotation, generation, logging and recycle
 * deletion commit or roll back together.
 */
package com.melnelor.dcc.number.service.impl;

import com.melnelor.bdf.base.data.HibernateDao;
import com.melnelor.dcc.number.CertiNumber;
import com.melnelor.dcc.number.CertiNumberParam;
import com.melnelor.dcc.number.CounterInstance;
import com.melnelor.dcc.number.CounterRecycle;
import com.melnelor.dcc.number.NumberDefineIndex;
import com.melnelor.dcc.number.decorator.AnalyseParameter;
import com.melnelor.dcc.number.decorator.CounterDecorator;
import com.melnelor.dcc.number.decorator.ParamCounterDecorator;
import com.melnelor.dcc.number.engine.NumberRuleEngine;
import com.melnelor.dcc.number.entity.instance.CertiNumberParamEntity;
import com.melnelor.dcc.number.entity.instance.CounterRecycleEntity;
import com.melnelor.dcc.number.service.CertiNumberService;
import com.melnelor.dcc.number.service.CounterService;
import com.melnelor.dcc.number.service.NumberLogService;
import com.melnelor.dcc.number.service.NumberRuleService;
import com.melnelor.dcc.number.service.NumberService;
import com.melnelor.vo.rule.CounterRecycleVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Makes numbers with NumberRuleEngine from the rules of the number definition indexes, and logs
 * the numbers it creates through certiNumberService.
 */
@Component("numberService")
@Transactional
public class NumberServiceImpl implements NumberService {
	@Resource
	private HibernateDao baseDao;
	@Resource
	private NumberRuleService numberRuleService;
	@Resource
	private CertiNumberService certiNumberService;
	@Resource
	private CounterService counterService;

	@Override
	public NumberDefineIndex getNumberRule(int indexId) {
		return numberRuleService.getNumberDefineIndexById(indexId);
	}

	@Override
	public NumberDefineIndex getNumberRule(String rule) {
		return numberRuleService.getNumberDefineIndexByNumberCode(rule, null);
	}

	@Override
	public String GenarateNumber(String numberRule, List<AnalyseParameter> paramList, Hashtable counters, String index,
			Date date, boolean isNew, boolean isJump) {
		return NumberRuleEngine.GetNumberRuleEnginer().GenarateNumber(numberRule, paramList, counters, index, date, isNew, isJump);
	}

	@Override
	public List<AnalyseParameter> ParameterAnalyse(String numberRule) {
		return NumberRuleEngine.GetNumberRuleEnginer().ParameterAnalyse(numberRule);
	}

	@Override
	public String getNextNumber(String rule) {
		// Passes no parameters, counters or index name, with isNew false. Unlike create, it never
		// calls certiNumberService.save, so a preview leaves no log row.
		return GenarateNumber(rule, null, null, null, new Date(), false, false);
	}

	@Override
	public String getNewNumber(int indexId, Date date) {
		return getNewNumber(indexId, null, date);
	}

	/**
	 * The date serves the date tokens and picks the counters' instances; the counters advance and
	 * the number is logged with its parameters and counter values.
	 */
	@Override
	public String getNewNumber(int indexId, List<AnalyseParameter> params, Date date) {
		// Each call gets a fresh counters table, which create passes to certiNumberService.save
		// after generation.
		return create(getNumberRule(indexId), params, new Hashtable(), date, true);
	}

	@Override
	public String getNumber(int indexId, Date date) {
		return getNumber(indexId, null, date);
	}

	@Override
	public String getNumber(int indexId, List<AnalyseParameter> params, Date date) {
		String number = useCollected(indexId, params);
		return number != null ? number : getNewNumber(indexId, params, date);
	}

	/**
	 * useExistNumberValue takes a collected number first. useExistCounterValue makes the counters of
	 * the listed recycle rows take their values, with no counter advancing; the rows whose values
	 * were used are deleted.
	 */
	@Override
	public String getNewNumber(int indexId, Date date, List<AnalyseParameter> params, boolean useExistNumberValue,
			boolean useExistCounterValue, List<CounterRecycleVO> counterRecycleList) {
		String number = useExistNumberValue ? useCollected(indexId, params) : null;
		if (number != null) {
			return number;
		}
		// Without recycle use, or with a null or empty list, this falls back to the plain
		// new-number path.
		if (!useExistCounterValue || counterRecycleList == null || counterRecycleList.isEmpty()) {
			return getNewNumber(indexId, params, date);
		}
		Hashtable<String, Integer> counters = new Hashtable<String, Integer>();
		Map<CounterRecycle, String> recycles = new LinkedHashMap<CounterRecycle, String>();
		for (CounterRecycleVO vo : counterRecycleList) {
			// A row that getCounterRecycle does not return is skipped.
			CounterRecycle cr = counterService.getCounterRecycle(vo.getId(), true);
			if (cr != null) {
				// The counter number is turned into text because the counters table and
				// CounterService key counters that way.
				String counterNo = counterService.getCounterInstance(cr.getCounterinstid()).getCounterno().toString();
				// Two rows of the same counter share one key, so the later value wins: rows valued
				// 7 and 9 for counter 3 leave 3=9 here, and below only the row valued 9 can be
				// deleted.
				counters.put(counterNo, cr.getCountervalue());
				recycles.put(cr, counterNo);
			}
		}
		number = create(getNumberRule(indexId), params, counters, date, false);
		for (Map.Entry<CounterRecycle, String> entry : recycles.entrySet()) {
			// A row is deleted only if the table still holds its value for its counter after
			// generation; a missing entry gives null, and the row is kept.
			if (entry.getKey().getCountervalue().equals(counters.get(entry.getValue()))) {
				baseDao.delete(entry.getKey());
			}
		}
		return number;
	}

	/**
	 * The project is the item, by id, of each project parameter's dictionary.
	 */
	@Override
	public String getNewNumber(int indexId, Date date, int projectId, boolean useExistNumberValue,
			boolean useExistCounterValue, List<CounterRecycleVO> counterRecycleList) {
		// The rule is analysed afresh, and only the project parameters are changed; every other
		// parameter keeps what ParameterAnalyse gave it.
		List<AnalyseParameter> params = ParameterAnalyse(getNumberRule(indexId).getNumbercode());
		for (AnalyseParameter ap : params) {
			if (ap.getParameterType() == AnalyseParameter.ParameterType.projectParameter) {
				ap.setValueField(AnalyseParameter.ValueField.Id);
				// For example, projectId 42 becomes the value "42", which is looked up by id.
				ap.setDefineValue(String.valueOf(projectId));
			}
		}
		return getNewNumber(indexId, date, params, useExistNumberValue, useExistCounterValue, counterRecycleList);
	}

	@Override
	public List<CounterRecycle> listCounterRecycle(int indexId, Date date, List<AnalyseParameter> params) {
		String rule = getNumberRule(indexId).getNumbercode();
		Set<String> counterNos = new LinkedHashSet<String>();
		CounterDecorator cd = new CounterDecorator(rule);
		// Each pass records the counter of the first token left, removes every copy of that
		// token's text and searches again. For example, "A%5[&3]B%[&4]" gives 3, then 4, then no
		// match. The set keeps each counter number once.
		while (cd.hasMatch()) {
			counterNos.add(cd.getCounterNo());
			cd.reset(cd.getRuleDefine().replace(cd.getCurrentRuleDefine(), ""));
		}
		ParamCounterDecorator pcd = new ParamCounterDecorator(rule);
		// At most one parameter-chosen counter is added, and only when params are given, because
		// its number comes from them.
		if (pcd.hasMatch() && params != null) {
			pcd.setSourceList(params);
			counterNos.add(pcd.getCounterNo());
		}
		List<CounterRecycle> result = new ArrayList<CounterRecycle>();
		for (String counterNo : counterNos) {
			// A counter with no instance for the date's period adds no rows.
			CounterInstance ci = counterService.getCounterInstance(counterNo, date);
			if (ci != null) {
				result.addAll(baseDao.<CounterRecycle>criteria(CounterRecycleEntity.class,
						Restrictions.eq("counterinstid", ci.getId()), Order.asc("id")));
			}
		}
		return result;
	}

	/**
	 * Generates from the index's rule, with its name for "%索引" and the date for both the date
	 * tokens and the counters, taking the counters' recycled values first, then logs the number.
	 */
	private String create(NumberDefineIndex index, List<AnalyseParameter> params, Hashtable counters, Date date, boolean isNew) {
		String number = NumberRuleEngine.GetNumberRuleEnginer().GenarateNumber(index.getNumbercode(), params, counters,
				index.getIndexname(), date, date, isNew, false, true);
		// The save runs in the caller's transaction, so if it fails, whatever the generation wrote
		// in that transaction is rolled back too.
		certiNumberService.save(number, index, params, counters);
		return number;
	}

	/**
	 * Takes back into use the oldest collected number of the index whose 字典 rows equal the
	 * parameters as save logs them; null when there is none.
	 */
	private String useCollected(int indexId, List<AnalyseParameter> params) {
		List<String> wanted = new ArrayList<String>();
		if (params != null) {
			for (AnalyseParameter param : params) {
				// Each parameter becomes "dictionaryId=value", the same form as the logged rows
				// below; for example, dictionary 12 with value North gives "12=North". Null params
				// give an empty list, which matches only numbers logged without 字典 rows.
				wanted.add(param.getDataDictionary().getId() + "=" + param.getValue().getValue());
			}
		}
		// Sorting both lists makes the match ignore order while still counting duplicates.
		Collections.sort(wanted);
		List<CertiNumber> collected = certiNumberService.list(indexId);
		// Sorts the returned list in place, lowest id first, so the oldest collected number is
		// reused first.
		collected.sort(Comparator.comparing(CertiNumber::getId));
		for (CertiNumber number : collected) {
			List<String> logged = new ArrayList<String>();
			for (CertiNumberParam param : baseDao.<CertiNumberParam>criteria(CertiNumberParamEntity.class,
					Restrictions.eq("certiNumber", number), Restrictions.eq("paramtype", NumberLogService.ParamType.字典.toString()))) {
				logged.add(param.getParamid() + "=" + param.getParamvalue());
			}
			Collections.sort(logged);
			if (logged.equals(wanted)) {
				certiNumberService.use(number.getId());
				return number.getNumbervalue();
			}
		}
		return null;
	}
}
