/*
 * Declares the numbering web service's operations using plain parameters. Several create and
 * preview operations come in pairs, one taking an index id and one a rule's text. Parameter data
 * travels as a String, and some operations take an explicit Date. Deletes and collect report
 * success as a boolean, and collected numbers come back as CertinNumberVO lists.
 */
package com.melnelor.interfaces.jaxws.rule;

import com.melnelor.vo.rule.CertinNumberVO;
import com.melnelor.vo.rule.CounterRecycleVO;

import java.util.Date;
import java.util.List;

/**
 * The numbering web service: previews, creates, deletes and collects numbers of the number rules.
 */
public interface INumberRuleWebService {

	String getDefineIndex(int indexId);

	String preCreate(int indexId);

	String preCreateFromRule(String rule);

	String paramsPreCreate(int indexId, String data);

	String paramsPreCreateFromRule(String rule, String data);

	String create(int indexId);

	String createFromRule(String rule);

	String paramsCreate(int indexId, String data);

	String paramsCreateFromRule(String rule, String data);

	boolean deleteNumberFromDefine(String number, int indexId);

	boolean collect(int collectionId);

	List<CertinNumberVO> getCollectNumber(int indexId);

	List<CertinNumberVO> getAllCollectNumber();

	String createAppointedDate(int indexId, Date date);

	/**
	 * This is the only operation that declares a checked exception.
	 */
	String createByProject(int indexId, int projectId) throws Exception;

	String paramsCreateAppointedDate(int indexId, String data, Date date);

	String getNumberAutoCollect(int indexId, Date date);

	String getParamsNumberAutoCollect(int indexId, String data, Date date);

	boolean deleteNumber(String number, int indexId, boolean forever);

	/**
	 * Here the recycled counter values arrive as a single string, unlike the CounterRecycleVO list
	 * taken by createNumberByProject.
	 */
	String createNumber(int indexId, String data, Date date, String strCounterRecycleList,
			boolean useExistNumberValue, boolean useExistCounterValue);

	String createNumberByProject(int indexId, int projectId, Date date, List<CounterRecycleVO> counterRecycleList,
			boolean useExistNumberValue, boolean useExistCounterValue);

	List<CounterRecycleVO> listCounterRecycle(int indexId, String data, Date date);
}
