/*
 * Declares an empty class containing no fields or methods.
 */
package quality.report;

public class ReportReserved
{
}
