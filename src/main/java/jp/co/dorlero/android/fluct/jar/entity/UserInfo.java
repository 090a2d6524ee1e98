/*
 * Immutable holder: the constructor sets both values once, and the getters only read them back;
 * neither value is checked.
 */
package jp.co.dorlero.android.fluct.jar.entity;

/**
 * The user's age and gender.
 */
public class UserInfo {
	private final int age;
	private final int gender;

	public UserInfo(int age, int gender) {
		this.age = age;
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public int getGender() {
		return gender;
	}
}
