/*
 * Plain holder with public fields and no logic; each drawn number and each total is kept as text,
 * one field per position.
 */
package com.welsania.verificavincite;

import java.util.ArrayList;

/**
 * One SuperEnalotto check as the verification tasks read it: VerificaTask and
 * SuperEnalottoVerifyTask fill it. Amounts are strings in cents.
 */
public class ResultData {
    public String outcome;
    public String pointOfSale;
    public String contestInfo;

    /**
     * Three separate totals in cents; for example, "25000" stands for 250 euros.
     */
    public String totalOrdinary;
    public String totalImmediate;
    public String totalImmediateGross;

    public String winningNumbersText;
    public String firstNumber;
    public String secondNumber;
    public String thirdNumber;
    public String fourthNumber;
    public String fifthNumber;
    public String sixthNumber;
    public String jollyNumber;
    public String superstarNumber;
    public String jollyText;
    public String superstarText;

    /**
     * One StringLists per played panel: entries are its marked numbers, labels its SuperStar
     * numbers.
     */
    public ArrayList<StringLists> panels = new ArrayList<StringLists>();
}
