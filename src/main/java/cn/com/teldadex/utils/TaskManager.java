package cn.com.teldadex.utils;

import java.util.Observable;
import java.util.Observer;

/**
 * Holds a screen's running tasks; cancelAll() tells each of them (with 0) to cancel.
 */
public class TaskManager extends Observable {

	public void addTask(Observer task) {
		addObserver(task);
	}

	public void cancelAll() {
		setChanged();
		notifyObservers(0);
		deleteObservers();
	}
}
