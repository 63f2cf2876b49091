/*
 * Callback that hands the chosen Question bean to whoever registered the listener.
 */
package com.sytevan.interfaces;

import com.sytevan.beans.Question;

public interface QuestionSelectListner {

	public void onSelectQuestion(Question question);
}
