package com.melnelor.dcc.number.service;

import com.melnelor.dcc.number.CertiNumber;
import com.melnelor.dcc.number.NumberDefineIndex;
import com.melnelor.dcc.number.decorator.AnalyseParameter;

import java.util.Hashtable;
import java.util.List;

/**
 * The log of issued numbers and of the parameters and counter values they were made from.
 */
public interface NumberLogService {

	/** The kind of a logged parameter. */
	enum ParamType {字典, 计数器}

	CertiNumber get(int certiNumberId);

	CertiNumber get(String number, int defineIndexId);

	void save(String number, NumberDefineIndex defineIndex, List<AnalyseParameter> params, Hashtable counters);

	void delete(int certiNumberId);

	void reuse(int certiNumberId);

	/** The deleted (collected) numbers of an index. */
	List<CertiNumber> list(int defineIndexId);

	List<CertiNumber> listAll();
}
