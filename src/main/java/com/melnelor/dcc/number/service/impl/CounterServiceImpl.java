/*
 * Hands out sequential numbers from counters. A public counter number is parsed to an int and
 * resolves to a CounterEntity definition; NumberCounter turns that definition and a date into a
 * reset key, and the CounterInstanceEntity row matching counterno, reset strategy and reset key
 * holds the running value for that period. That row is created on first use, and new values are
 * taken under a row lock in a separately committed local-session transaction, optionally using
 * recycled values first. Counters can also be found by description or key value, and missing keyed
 * counters can be created on demand.
 */
package com.melnelor.dcc.number.service.impl;

import com.melnelor.bdf.base.data.HibernateDao;
import com.melnelor.bdf.util.log.Loggers;
import com.melnelor.dcc.number.Counter;
import com.melnelor.dcc.number.CounterInstance;
import com.melnelor.dcc.number.CounterRecycle;
import com.melnelor.dcc.number.NumberCounter;
import com.melnelor.dcc.number.entity.instance.CounterInstanceEntity;
import com.melnelor.dcc.number.entity.instance.CounterRecycleEntity;
import com.melnelor.dcc.number.entity.model.CounterEntity;
import com.melnelor.dcc.number.exceptions.CounterException;
import com.melnelor.dcc.number.service.CounterService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.annotation.Resource;

import org.hibernate.LockMode;
import org.hibernate.LockOptions;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Component;

@Component("counterService")
public class CounterServiceImpl implements CounterService {
	@Resource
	private HibernateDao baseDao;

	@Override
	public int getNewValue(String counterNo) {
		// The overloads without a date pass a null date on to the dated versions.
		return getNewValue(counterNo, null);
	}

	@Override
	public int getCurrentValue(String counterNo) {
		return getCurrentValue(counterNo, null);
	}

	@Override
	public int getNextValue(String counterNo) {
		return getNextValue(counterNo, null);
	}

	@Override
	public void jumpNumber(String counterNo, int value) {
		jumpNumber(counterNo, value, null);
	}

	private Counter getCounterByNo(String counterNo) {
		// Integer.parseInt throws NumberFormatException for a non-numeric counter number; if
		// several rows match, the first is used.
		List lst = baseDao.criteria(CounterEntity.class, Restrictions.eq("counterno", Integer.parseInt(counterNo)));
		if (lst.size() > 0) {
			return (Counter) lst.get(0);
		}
		return null;
	}
	
	private Counter getCounterByDescription(String description) {
		List lst = baseDao.criteria(CounterEntity.class, Restrictions.eq("description", description));
		if (lst.size() > 0) {
			return (Counter) lst.get(0);
		}
		return null;
	}
	/**
	 * Tries keyValue first, then newKey; only when both miss and ifNullCreate is true is a new
	 * counter created under newKey. ifNullCreate is unboxed there, so it must not be null in that
	 * case.
	 */
	private Counter getCounterByKeyValue(String keyValue,String newKey,Boolean ifNullCreate,String description) {
		List lst = baseDao.criteria(CounterEntity.class, Restrictions.eq("keyvalue", keyValue));
		if (lst.size() > 0) {
			return (Counter) lst.get(0);
		}
		lst = baseDao.criteria(CounterEntity.class, Restrictions.eq("keyvalue", newKey));
		if (lst.size() > 0) {
			return (Counter) lst.get(0);
		}
		if(!ifNullCreate)
			return null;
		CounterEntity counter=new CounterEntity();
		// New counters get a counterno of at least 10000, starting at value 0 with initial value 1
		// and step 1. The description ends up as the description argument, because it is set a
		// second time below.
		counter.setCounterno(getNextNOStart(10000)); 
		counter.setCurrentvalue(0);
		counter.setDescription(newKey);
		counter.setInitialvalue(1);
		counter.setKeyvalue(newKey);
		counter.setSteplength(1);
		counter.setResetstrategy("Y");
		counter.setDescription(description);
		counter.setCurrentvaluetime(new Date());
		// A new entity is only given a random UUID guid and a resource name when it has no guid
		// yet.
		if(counter.getGuid()==null||counter.getGuid().length()==0){
			counter.setGuid(UUID.randomUUID().toString());
			counter.setResourceName(description);
		}
		baseDao.save(counter);
		return counter;
	}
	
	// 新建计数器编号：不小于 start，已有最大编号达到 start 时取其下一个
	private int getNextNOStart(int start) {
		String sql="select max(CounterNo) from ts_counter";
		List<?> list = baseDao.sql("model",sql);
   		if(list.size()>0&&list.get(0)!=null){
   			 // The max is converted through its string form via Double, so whatever numeric type
   			 // the query returns becomes an int. Example: a max of 12345 gives 12346, a max of 500
   			 // gives 10000, and an empty table gives 10000.
   			 int cc=Double.valueOf(list.get(0).toString()).intValue();
   			 if(cc>0){
   				 if(cc>=start){
   					 return cc+1;
   				 }
   			 }
   			 
   		}
		return start;
	}

	private NumberCounter getNumberCounter(Counter counter, Date date) {
		NumberCounter nc = NumberCounter.getInstance(counter, date);

		List<Criterion> criterionList = new ArrayList<Criterion>();
		criterionList.add(Restrictions.eq("counterno", counter.getCounterno()));
		criterionList.add(Restrictions.eq("resetstrategy", counter.getResetstrategy()));
		criterionList.add(Restrictions.eq("resetkey", nc.getResetKey()));

		// The instance for the counter and period is matched on counterno, reset strategy and the
		// reset key that NumberCounter computes for the date.
		List list = baseDao.criteria(CounterInstanceEntity.class, criterionList);
		if (list == null || list.size() == 0) {
			// A missing instance is inserted and committed in a separate session, then queried
			// again, so the row is visible here.
			createCounterInstance(nc);
			list = baseDao.criteria(CounterInstanceEntity.class, criterionList);
			// If concurrent callers created the same instance, every row after the first is
			// deleted, leaving one instance per key.
			if (list.size() > 1) {
				for (int i = 1; i < list.size(); i++) {
					baseDao.delete(list.get(i));
				}
			}
		}
		nc.setCounterInstance((CounterInstance) list.get(0));
		return nc;
	}

	/**
	 * Saves the instance already held by the NumberCounter in a local session with its own
	 * transaction. tx is set to null after commit, so the finally block rolls back only when an
	 * exception occurred. Checked exceptions are wrapped in RuntimeException.
	 */
	public void createCounterInstance(NumberCounter numberCounter) {
		CounterInstance ci = numberCounter.getCounterInstance();

		Session session = null;
		Transaction tx = null;
		try {
			session = baseDao.getLocalSession(CounterInstanceEntity.class);
			tx = session.beginTransaction();

			session.saveOrUpdate(ci);

			tx.commit();
			tx = null;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			if (tx != null) {
				tx.rollback();
			}
			if (session != null) {
				session.close();
			}
		}
	}
	/*
	 * 根据描述获得计数器编码
	 */
	@Override
	public String getCounterNo(String description){
		Counter counter = getCounterByDescription(description);
		if(counter==null){
			// Returns an empty string when no counter has this description; otherwise returns the
			// counterno as text.
			return "";
		}
		return counter.getCounterno().toString();
		
	}

	/*
	 * 根据键值获得计数器编码，不存在时按需新建
	 */
	@Override
	public String getCounterNo(String keyValue,String newKey,Boolean ifNullCreate, String description){
		Counter counter = getCounterByKeyValue(keyValue, newKey, ifNullCreate, description);
		if(counter==null){
			// Returns an empty string when nothing was found and none was created.
			return "";
		}
		return counter.getCounterno().toString();
		
	}
	
	@Override
	public int getNewValue(String counterNo, Date date) {
		return getNewValue(counterNo, date, false);
	}

	@Override
	public int getNewValue(String counterNo, Date date, boolean useRecycle) {
		// An unknown counter number is logged and raised as CounterException; getCurrentValue,
		// getNextValue and jumpNumber check it the same way.
		Counter counter = getCounterByNo(counterNo);
		if (counter == null) {
			String message = "counter not found! [counterNO:" + counterNo + "]";
			Loggers.error(message);
			throw new CounterException(message);
		}

		NumberCounter nc = getNumberCounter(counter, date);
		// With recycling on, the lowest-id recycled value for this instance is consumed and
		// deleted. In that case the counter itself does not advance. The rows are read under a
		// write lock, so that concurrent calls never take the same one.
		if (useRecycle) {
			CounterInstance ci = nc.getCounterInstance();
			List<CounterRecycle> list = baseDao.getCriteria(CounterRecycleEntity.class).add(Restrictions.eq("counterinstid", ci.getId()))
					.addOrder(Order.asc("id")).setLockMode(LockMode.PESSIMISTIC_WRITE).list();
			if (list != null && list.size() > 0) {
				CounterRecycle cr = list.get(0);
				baseDao.delete(cr);
				return cr.getCountervalue();
			}
		}

		// The increment runs in its own session and transaction and is committed before the value
		// is returned, so it does not depend on any transaction the caller holds.
		Session session = null;
		Transaction tx = null;
		try {
			session = baseDao.getLocalSession(CounterInstanceEntity.class);
			tx = session.beginTransaction();

			// 加行锁读取实例，避免并发取号重复
			CounterInstance ci = (CounterInstance) session.get(CounterInstanceEntity.class, nc.getCounterInstance().getId(), LockOptions.UPGRADE);
			// The freshly locked copy replaces the cached instance, so nc.getNewValue advances the
			// latest committed value, and that same object is saved.
			nc.setCounterInstance(ci);
			int newValue = nc.getNewValue();
			session.saveOrUpdate(ci);

			tx.commit();
			tx = null;
			return newValue;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			if (tx != null) {
				tx.rollback();
			}
			if (session != null) {
				session.close();
			}
		}
	}

	@Override
	public int getCurrentValue(String counterNo, Date date) {
		Counter counter = getCounterByNo(counterNo);
		if (counter == null) {
			String message = "counter not found! [counterNO:" + counterNo + "]";
			Loggers.error(message);
			throw new CounterException(message);
		}

		// Going through getNumberCounter means even a read creates the instance row for the period
		// if it is missing.
		return getNumberCounter(counter, date).getCurrentValue();
	}

	@Override
	public int getNextValue(String counterNo, Date date) {
		Counter counter = getCounterByNo(counterNo);
		if (counter == null) {
			String message = "counter not found! [counterNO:" + counterNo + "]";
			Loggers.error(message);
			throw new CounterException(message);
		}

		return getNumberCounter(counter, date).getNextValue();
	}

	@Override
	public void jumpNumber(String counterNo, int value, Date date) {
		Counter counter = getCounterByNo(counterNo);
		if (counter == null) {
			String message = "counter not found! [counterNO:" + counterNo + "]";
			Loggers.error(message);
			throw new CounterException(message);
		}

		// The instance is created if missing, and then the jump is delegated to NumberCounter.
		getNumberCounter(counter, date).jumpNumber(value);
	}

	@Override
	public CounterInstance getCounterInstance(String counterNo, Date date) {
		Counter counter = getCounterByNo(counterNo);
		// Unlike getNumberCounter, this lookup never creates an instance and returns null when
		// none exists, or when the counter does not.
		if (counter == null) {
			return null;
		}
		NumberCounter nc = NumberCounter.getInstance(counter, date);

		List<Criterion> criterionList = new ArrayList<Criterion>();
		// Uses the same three criteria as getNumberCounter, so it finds the same row that number
		// generation uses.
		criterionList.add(Restrictions.eq("counterno", counter.getCounterno()));
		criterionList.add(Restrictions.eq("resetstrategy", counter.getResetstrategy()));
		criterionList.add(Restrictions.eq("resetkey", nc.getResetKey()));
		List list = baseDao.criteria(CounterInstanceEntity.class, criterionList);
		if (list == null || list.size() == 0) {
			return null;
		}
		return (CounterInstance) list.get(0);
	}

	@Override
	public CounterInstance getCounterInstance(int id) {
		return (CounterInstance) baseDao.get(CounterInstanceEntity.class, id);
	}

	@Override
	public CounterRecycle getCounterRecycle(int id, boolean lock) {
		List<Criterion> criterionList = new ArrayList<Criterion>();
		criterionList.add(Restrictions.eq("id", id));

		// With lock, the row is read under a pessimistic write lock.
		List list = baseDao.criteria(CounterRecycleEntity.class, criterionList, lock ? LockMode.PESSIMISTIC_WRITE : LockMode.NONE);
		// Returns null when no recycled row has this id.
		if (list == null || list.size() == 0) {
			return null;
		}
		return (CounterRecycle) list.get(0);
	}
}
