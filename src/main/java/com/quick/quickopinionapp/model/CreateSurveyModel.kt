/*
 * Declares an empty model class with no fields or behaviour.
 */
package com.quick.quickopinionapp.model

class CreateSurveyModel
