/*
 * Records issued numbers as CertiNumberEntity rows, each with CertiNumberParamEntity rows for the
 * dictionary values and counter values that built it, and manages their state. delete without
 * forever and reuse or use only switch the state between NumberState_Delete and
 * NumberState_Common. Permanent delete removes the rows and writes each counter value into
 * CounterRecycleEntity for that counter's instance, which is where CounterService.getNewValue with
 * recycling takes values from. The class-level @Transactional puts each public method in a
 * transaction.
 */
package com.melnelor.dcc.number.service.impl;

import com.melnelor.bdf.base.data.HibernateDao;
import com.melnelor.dcc.number.CertiNumber;
import com.melnelor.dcc.number.CertiNumberParam;
import com.melnelor.dcc.number.CounterInstance;
import com.melnelor.dcc.number.NumberDefineIndex;
import com.melnelor.dcc.number.decorator.AnalyseParameter;
import com.melnelor.dcc.number.entity.instance.CertiNumberEntity;
import com.melnelor.dcc.number.entity.instance.CertiNumberParamEntity;
import com.melnelor.dcc.number.entity.instance.CounterRecycleEntity;
import com.melnelor.dcc.number.exceptions.NumberLogException;
import com.melnelor.dcc.number.service.CertiNumberService;
import com.melnelor.dcc.number.service.CounterService;
import com.melnelor.dcc.number.service.NumberLogService;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.annotation.Resource;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component(value = "numberLogService")
@Transactional
public class NumberLogServiceImpl implements CertiNumberService {
	@Resource
	private HibernateDao baseDao;
	@Resource
	private CounterService counterService;

	public CertiNumberEntity get(int certiNumberId) {
		return (CertiNumberEntity) this.baseDao.get(CertiNumberEntity.class, certiNumberId);
	}

	public CertiNumberEntity get(String number, int defineIndexId) {
		Criteria criteria = this.baseDao.getCriteria(CertiNumberEntity.class);

		criteria.add(Restrictions.eq("numbervalue", number)).add(Restrictions.eq("numberDefineIndexId", defineIndexId));

		List list = criteria.list();
		// Returns the first number with this value under this define index, or null.
		return (list != null) && (list.size() > 0) ? (CertiNumberEntity) list.get(0) : null;
	}

	public void save(String number, NumberDefineIndex defineIndex, List<AnalyseParameter> params, Hashtable counters) {
		CertiNumberEntity certiNumber = new CertiNumberEntity();
		certiNumber.setNumbervalue(number);
		// With a null defineIndex, the index and define ids are left unset.
		if (defineIndex != null) {
			certiNumber.setNumberDefineIndexId(defineIndex.getId());
			certiNumber.setNumberDefineId(defineIndex.getNumberDefine().getId());
		}
		certiNumber.setNumberstate(CertiNumber.NumberState_Common);
		certiNumber.setBuilddate(new Date());
		// The number row is saved first, so the parameter rows can reference it.
		this.baseDao.save(certiNumber);

		if (params != null) {
			for (AnalyseParameter param : params) {
				CertiNumberParam cnParam = new CertiNumberParamEntity();
				cnParam.setCertiNumber(certiNumber);
				cnParam.setParamtype(NumberLogService.ParamType.字典.toString());
				cnParam.setParamid(param.getDataDictionary().getId().toString());
				cnParam.setParamvalue(param.getValue().getValue());
				this.baseDao.save(cnParam);
			}
		}
		// Each key is stored as a counter number and each value as its text. Permanent delete
		// later passes the key to getCounterInstance and parses the value with Integer.valueOf, so
		// keys must be counter numbers and values integers for recycling to work.
		if (counters != null) {
			Enumeration enumeration = counters.keys();
			while (enumeration.hasMoreElements()) {
				String key = enumeration.nextElement().toString();

				CertiNumberParam cnParam = new CertiNumberParamEntity();
				cnParam.setCertiNumber(certiNumber);
				cnParam.setParamtype(NumberLogService.ParamType.计数器.toString());
				cnParam.setParamid(key);
				cnParam.setParamvalue(counters.get(key).toString());
				this.baseDao.save(cnParam);
			}
		}
	}

	/**
	 * A soft delete: the row stays and only its state changes; an unknown id throws
	 * NumberLogException.
	 */
	public void delete(int certiNumberId) {
		CertiNumberEntity certiNumber = get(certiNumberId);
		if (certiNumber == null) {
			throw new NumberLogException("the certiNumber not found");
		}
		certiNumber.setNumberstate(CertiNumber.NumberState_Delete);
		this.baseDao.save(certiNumber);
	}

	public void reuse(int certiNumberId) {
		CertiNumberEntity certiNumber = get(certiNumberId);
		if (certiNumber == null) {
			throw new NumberLogException("the certiNumber not found");
		}
		Integer numberState = certiNumber.getNumberstate();
		// A null state counts as common, so such a number cannot be reused until it has been
		// marked deleted.
		numberState = (numberState == null) ? CertiNumber.NumberState_Common : numberState;
		if (numberState == CertiNumber.NumberState_Common) {
			throw new NumberLogException("the certiNumber is used");
		}
		certiNumber.setNumberstate(CertiNumber.NumberState_Common);
		this.baseDao.save(certiNumber);
	}

	public void use(int certiNumberId) {
		// Behaves exactly like reuse.
		reuse(certiNumberId);
	}

	/**
	 * Forever, the number and its parameter rows are removed, and each counter value it took goes
	 * back to that counter's instance for the period of the build date, to be handed out again.
	 */
	public void delete(int certiNumberId, boolean forever) {
		if (!forever) {
			delete(certiNumberId);
			return;
		}
		CertiNumberEntity certiNumber = get(certiNumberId);
		if (certiNumber == null) {
			throw new NumberLogException("the certiNumber not found");
		}
		List<CertiNumberParam> params = this.baseDao.criteria(CertiNumberParamEntity.class, Restrictions.eq("certiNumber", certiNumber));
		for (CertiNumberParam param : params) {
			if (NumberLogService.ParamType.计数器.toString().equals(param.getParamtype())) {
				// The instance is looked up for the number's build date, so the value returns to
				// the period it was issued in; if that instance no longer exists, the value is
				// dropped.
				CounterInstance ci = counterService.getCounterInstance(param.getParamid(), certiNumber.getBuilddate());
				if (ci != null) {
					this.baseDao.save(new CounterRecycleEntity(null, ci.getId(), Integer.valueOf(param.getParamvalue())));
				}
			}
			// Parameters of every type are deleted before the number row they reference.
			this.baseDao.delete(param);
		}
		this.baseDao.delete(certiNumber);
	}

	public List<CertiNumber> list(int defineIndexId) {
		Criteria criteria = this.baseDao.getCriteria(CertiNumberEntity.class);
		// Filters by the index id and returns only numbers in state 1.
		criteria.add(Restrictions.eq("numberstate", CertiNumber.NumberState_Delete)).add(Restrictions.eq("numberDefineIndexId", defineIndexId));

		return criteria.list();
	}

	public List<CertiNumber> listAll() {
		// Applies the same state filter as list, across all define indexes.
		return this.baseDao.criteria(CertiNumberEntity.class, Restrictions.eq("numberstate", CertiNumber.NumberState_Delete));
	}
}
