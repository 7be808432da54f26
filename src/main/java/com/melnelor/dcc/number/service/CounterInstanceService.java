/*
 * Declares lookup, save and delete of counter instances, either one at a time by id or all
 * instances of a counter number together.
 */
package com.melnelor.dcc.number.service;

import com.melnelor.dcc.number.CounterInstance;

import java.util.List;

/**
 * Keeps the per-period instances of the counters.
 */
public interface CounterInstanceService {

	List<CounterInstance> listByCounterno(Integer counterno);

	CounterInstance get(Integer id);

	CounterInstance save(CounterInstance counterInstance);

	void delete(Integer id);

	void deleteByCounterno(Integer counterno);
}
