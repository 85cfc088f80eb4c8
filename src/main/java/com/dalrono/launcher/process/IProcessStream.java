/*
 * Line-at-a-time sink for output read from a running process.
 */
package com.dalrono.launcher.process;

public interface IProcessStream {
	void write(String line);
}
