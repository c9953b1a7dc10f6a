/*
 * Holds a list of brand service questions together with a tooltip image string.
 */
package au.com.brasazo.models;

import java.util.ArrayList;

public class VerificationQuestions
{
    public String tooltipImage;
    public ArrayList<BrandServiceQuestion> questionList;
}
