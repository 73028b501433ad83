/*
 * Ranking for uninstall contents; only "ResidualJunk", the id AppUninstallListener returns, has a
 * value.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.HashMap;

final class UninstallPriorityMap extends HashMap<String, Integer> {
	UninstallPriorityMap() {
		put("ResidualJunk", 100);
	}
}
