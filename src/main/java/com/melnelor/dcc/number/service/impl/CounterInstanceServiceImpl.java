/*
 * Keeps counter instances through the shared HibernateDao. The delete methods call get and
 * listByCounterno on this object, not through the proxy, so those lookups run inside the delete's
 * own transaction.
 */
package com.melnelor.dcc.number.service.impl;

import com.melnelor.bdf.base.data.HibernateDao;
import com.melnelor.dcc.number.CounterInstance;
import com.melnelor.dcc.number.entity.instance.CounterInstanceEntity;
import com.melnelor.dcc.number.service.CounterInstanceService;

import java.util.List;

import javax.annotation.Resource;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component("counterInstanceService")
public class CounterInstanceServiceImpl implements CounterInstanceService {
	@Resource
	private HibernateDao baseDao;

	@Override
	@Transactional
	public List<CounterInstance> listByCounterno(Integer counterno) {
		// Returns the instances of one counter number, lowest id first.
		return baseDao.criteria(CounterInstanceEntity.class, Restrictions.eq("counterno", counterno), Order.asc("id"));
	}

	@Override
	@Transactional
	public CounterInstance get(Integer id) {
		return (CounterInstance) baseDao.get(CounterInstanceEntity.class, id);
	}

	@Override
	@Transactional
	public CounterInstance save(CounterInstance counterInstance) {
		// Returns the same object it was given, after baseDao.save.
		baseDao.save(counterInstance);
		return counterInstance;
	}

	/**
	 * Deleting a missing instance does nothing.
	 */
	@Override
	@Transactional
	public void delete(Integer id) {
		CounterInstance counterInstance = get(id);
		if (counterInstance != null) {
			baseDao.delete(counterInstance);
		}
	}

	@Override
	@Transactional
	public void deleteByCounterno(Integer counterno) {
		// All instances are deleted in one transaction, so a runtime failure partway through rolls
		// back the deletes already made.
		for (CounterInstance counterInstance : listByCounterno(counterno)) {
			baseDao.delete(counterInstance);
		}
	}
}
