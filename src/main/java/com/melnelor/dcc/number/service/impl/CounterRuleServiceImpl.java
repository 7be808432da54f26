/*
 * Keeps the counter definitions (CounterEntity rows) used for numbering: keyword and group search
 * with optional paging, full listing, validated insert or update, lookups and deletes by id,
 * counterno or keyvalue, and the highest counterno in use. save calls getByNo and getByKey inside
 * its own transaction to keep counterno and non-null keyvalue unique across rows. Updates copy the
 * submitted fields onto the loaded persistent row instead of saving the caller's object.
 */
package com.melnelor.dcc.number.service.impl;

import com.melnelor.bdf.base.data.HibernateDao;
import com.melnelor.bdf.base.datagrid.DataGridImpl;
import com.melnelor.bdf.base.datagrid.IDataGrid;
import com.melnelor.bdf.util.format.Parse;
import com.melnelor.bdf.util.string.StringUtil;
import com.melnelor.dcc.number.Counter;
import com.melnelor.dcc.number.entity.model.CounterEntity;
import com.melnelor.dcc.number.service.CounterRuleService;
import com.melnelor.dcc.realm.RealmFilter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component("counterRuleService")
public class CounterRuleServiceImpl implements CounterRuleService {
	@Resource
	private HibernateDao baseDao;

	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public IDataGrid<Counter> search(final String groupName, final String condition, Integer pageIndex, Integer pageSize, final String[] realm) {
		// A null or non-positive page index becomes 1, and a null or non-positive page size
		// becomes -1, which selects the unpaged branch below.
		pageIndex = pageIndex == null ? 1 : (pageIndex > 0 ? pageIndex : 1);
		pageSize = pageSize == null ? -1 : (pageSize > 0 ? pageSize : -1);
		String[] strArray = Parse.splitString(condition, " ", true);

		IDataGrid<Counter> dg = new DataGridImpl<Counter>();
		Session session = baseDao.getSession(CounterEntity.class);
		List<Counter> list;
		StringBuilder sbHql = new StringBuilder("from " + CounterEntity.class.getSimpleName() + " where 1=1 ");

		Map<String, Object> args = new HashMap<String, Object>();
		String param;
		// Each space-separated term adds its own AND group, so a row must match every term; within
		// one term, counterno as text, lower-cased keyvalue or lower-cased description may match.
		// Example: "abc 12" binds param0="%abc%" and param1="%12%".
		if (strArray.length > 0) {
			for (int i = 0; i < strArray.length; i++) {
				param = "param" + i;
				args.put(param, "%" + strArray[i].toLowerCase() + "%");
				sbHql.append(" and (concat(counterno,'') like :" + param + " or lower(keyvalue) like :" + param + " or lower(description) like :" + param + ") ");
			}
		}
		if (StringUtil.isNotEmpty(groupName)) {
			args.put("groupName", groupName);
			// No wildcards are added here, so this matches the group name exactly unless the
			// caller puts % in it.
			sbHql.append(" and groupName like :groupName");
		}

		// The realm filter is appended as an HQL fragment after all other conditions, so it
		// applies to both the count query and the row query.
		sbHql.append(RealmFilter.toCondition(realm));

		if (pageSize > 0) {
			// The count reuses the same HQL and parameters, so total is the size of the whole
			// matching set, not of one page.
			Query query = session.createQuery("select count(*) " + sbHql.toString());
			for (String key : args.keySet()) {
				query.setParameter(key, args.get(key));
			}
			int total = Parse.getInt(query.uniqueResult(), 0);

			query = session.createQuery(sbHql.toString() + " order by counterno asc ");
			for (String key : args.keySet()) {
				query.setParameter(key, args.get(key));
			}
			// Example: pageIndex 3 with pageSize 20 skips 40 rows and returns rows 41 to 60 in
			// counterno order.
			query.setFirstResult((pageIndex - 1) * pageSize);
			query.setMaxResults(pageSize);
			list = query.list();
			dg.setTotal(total);
			dg.setRows(list);
		} else {
			Query query = session.createQuery(sbHql.toString() + " order by counterno asc");
			for (String key : args.keySet()) {
				query.setParameter(key, args.get(key));
			}
			list = query.list();
			// Without paging every match is loaded, so total is just the number of rows returned.
			dg.setTotal(list.size());
			dg.setRows(list);
		}
		return dg;
	}

	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public List<Counter> listAll() {
		// Returns every counter definition sorted by counterno, with no filter.
		return baseDao.criteria(CounterEntity.class, null, Order.asc("counterno"));
	}

	@Transactional
	public Counter save(Counter counter) {
		if (counter.getCounterno() == null) {
			throw new RuntimeException("the counterno can not be null!");
		}

		if (counter.getResetstrategy() == null || counter.getResetstrategy().trim().length() == 0) {
			throw new RuntimeException("the resetstrategy can not be empty!");
		}

		// A blank keyvalue is stored as null, so the uniqueness checks below skip it and several
		// counters may have no key.
		if (counter.getKeyvalue() != null && counter.getKeyvalue().trim().length() == 0) {
			counter.setKeyvalue(null);
		}

		if (counter.getCurrentvaluetime() == null) {
			counter.setCurrentvaluetime(new Date());
        }

		// A null id means insert: the counterno and a non-null keyvalue must be unused by any row.
		if (counter.getId() == null) {
			Counter tCounter = getByNo(counter.getCounterno());
			if (tCounter != null) {
				throw new RuntimeException("the counterno already in use![counterno:" + counter.getCounterno() + "]");
			}
			if (counter.getKeyvalue() != null) {
				tCounter = getByKey(counter.getKeyvalue());
				if (tCounter != null) {
					throw new RuntimeException("the keyvalue already in use![keyvalue:" + counter.getKeyvalue() + "]");
				}
			}
		} else {
			// Update: the row must exist, and a counterno or keyvalue match is only a conflict
			// when it belongs to a different id.
			Counter iCounter = getById(counter.getId());
			if (iCounter == null) {
				throw new RuntimeException("the counter not found![id:" + counter.getId() + "]");
			}
			Counter nCounter = getByNo(counter.getCounterno());
			if (nCounter != null && !nCounter.getId().equals(iCounter.getId())) {
				throw new RuntimeException("the counterno already in use![counterno:" + counter.getCounterno() + "]");
			}
			if (counter.getKeyvalue() != null) {
				Counter kCounter = getByKey(counter.getKeyvalue());
				if (kCounter != null && !kCounter.getId().equals(iCounter.getId())) {
					throw new RuntimeException("the keyvalue already in use![keyvalue:" + counter.getKeyvalue() + "]");
				}
			}

			// Fields are copied onto the loaded row, and that row is what gets saved and returned.
			iCounter.setCounterno(counter.getCounterno());
			iCounter.setCurrentvalue(counter.getCurrentvalue());
			iCounter.setCurrentvaluetime(counter.getCurrentvaluetime());
			iCounter.setDescription(counter.getDescription());
			iCounter.setInitialvalue(counter.getInitialvalue());
			iCounter.setKeyvalue(counter.getKeyvalue());
			iCounter.setResetstrategy(counter.getResetstrategy());
			iCounter.setSteplength(counter.getSteplength());
			iCounter.setRealmGuid(counter.getRealmGuid());
			iCounter.setGroupName(counter.getGroupName());
			iCounter.setMaxValue(counter.getMaxValue());
			counter = iCounter;
		}
		baseDao.save(counter);

		return counter;
	}

	@Transactional
	public Counter getById(int id) {
		return (Counter) baseDao.get(CounterEntity.class, id);
	}

	@Transactional
	public Counter getByNo(int no) {
		List<Counter> list = baseDao.criteria(CounterEntity.class, Restrictions.eq("counterno", no));
		// Returns the first match, or null when none matches.
		return (list == null || list.size() == 0) ? null : list.get(0);
	}

	@Transactional
	public Counter getByKey(String key) {
		List<Counter> list = baseDao.criteria(CounterEntity.class, Restrictions.eq("keyvalue", key));
		return (list == null || list.size() == 0) ? null : list.get(0);
	}

	@Transactional
	public void deleteById(int id) {
		Counter counter = getById(id);
		// Deleting an id, number or key that does not exist does nothing.
		if (counter != null) {
			baseDao.delete(counter);
		}
	}

	@Transactional
	public void deleteByNo(int no) {
		Counter counter = getByNo(no);
		if (counter != null) {
			baseDao.delete(counter);
		}
	}

	@Transactional
	public void deleteByKey(String key) {
		Counter counter = getByKey(key);
		if (counter != null) {
			baseDao.delete(counter);
		}
	}

	@Transactional
	public int getMaxCounterno() {
		Object omax = baseDao.max(CounterEntity.class, "counterno");
		// Returns 0 when the table has no rows.
		return omax == null ? 0 : Parse.getInt(omax);
	}
}
