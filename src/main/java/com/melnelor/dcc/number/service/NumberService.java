package com.melnelor.dcc.number.service;

import com.melnelor.dcc.number.CounterRecycle;
import com.melnelor.dcc.number.NumberDefineIndex;
import com.melnelor.dcc.number.decorator.AnalyseParameter;
import com.melnelor.vo.rule.CounterRecycleVO;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Makes numbers from the rules of the number definition indexes.
 */
public interface NumberService {

	NumberDefineIndex getNumberRule(int indexId);

	/** The registered index with this rule, or null. */
	NumberDefineIndex getNumberRule(String rule);

	String GenarateNumber(String numberRule, List<AnalyseParameter> paramList, Hashtable counters, String index,
			Date date, boolean isNew, boolean isJump);

	List<AnalyseParameter> ParameterAnalyse(String numberRule);

	/** The number the rule would give now; nothing is consumed or saved. */
	String getNextNumber(String rule);

	String getNewNumber(int indexId, Date date);

	String getNewNumber(int indexId, List<AnalyseParameter> params, Date date);

	/** A collected number of the index first, else a new one. */
	String getNumber(int indexId, Date date);

	String getNumber(int indexId, List<AnalyseParameter> params, Date date);

	String getNewNumber(int indexId, Date date, List<AnalyseParameter> params, boolean useExistNumberValue,
			boolean useExistCounterValue, List<CounterRecycleVO> counterRecycleList);

	String getNewNumber(int indexId, Date date, int projectId, boolean useExistNumberValue,
			boolean useExistCounterValue, List<CounterRecycleVO> counterRecycleList);

	/** The recycled values waiting for the counters of the index's rule, in date's period. */
	List<CounterRecycle> listCounterRecycle(int indexId, Date date, List<AnalyseParameter> params);
}
