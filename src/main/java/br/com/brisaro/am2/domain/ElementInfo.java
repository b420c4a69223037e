/*
 * Mutable holder pairing a Problem element with a name, each assigned through its setter.
 */
package br.com.brisaro.am2.domain;

public class ElementInfo {
	private Problem element;
	private String name;
	
	public Problem getElement() {
		return element;
	}
	public void setElement(Problem element) {
		this.element = element;
	}
	public void setName(String name) {
		this.name = name;
	}
}
