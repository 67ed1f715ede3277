/*
 * Serializable bundle of question data: a list of Ask items plus two maps keyed by String. In
 * weight each key maps to one string, and in answer each key maps to a list of strings. Both maps
 * are declared as HashMap, so they do not keep key order.
 */
package com.prinovik.api.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class AskIndex implements Serializable{
    private static final long serialVersionUID = 720730364469847808L;
    
    private List<Ask> question;

    public List<Ask> getQuestion() {
        return question;
    }

    public void setQuestion(List<Ask> question) {
        this.question = question;
    }

    private HashMap<String, String> weight;

    public HashMap<String, String> getWeight() {
        return weight;
    }

    public void setWeight(HashMap<String, String> weight) {
        this.weight = weight;
    }

    private HashMap<String, List<String>> answer;

    public HashMap<String, List<String>> getAnswer() {
        return answer;
    }

    public void setAnswer(HashMap<String, List<String>> answer) {
        this.answer = answer;
    }
}
