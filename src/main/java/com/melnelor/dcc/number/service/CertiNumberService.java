package com.melnelor.dcc.number.service;

/**
 * The number log as the web service uses it: numbers deleted, collected and taken back into use.
 */
public interface CertiNumberService extends NumberLogService {

	/** Takes a collected number back into use. */
	void use(int certiNumberId);

	/**
	 * Not forever, the number is collected for reuse; forever, it is removed and the counter
	 * values it took are recycled.
	 */
	void delete(int certiNumberId, boolean forever);
}
