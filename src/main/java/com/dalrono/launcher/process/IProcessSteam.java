package com.dalrono.launcher.process;

public interface IProcessSteam {
	void write(String line);
}
