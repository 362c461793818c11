/*
 * Declares an empty class with no fields or methods.
 */
package com.raldevia;

public class ComplaintReportDTO {
}
