package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElCustomCertStorage share. */
final class CertStorageSaveToBufferJKSExFrame
{
    int $hiddenCurrAliasIndex;
    int CurrAliasIndex;
    TElJKSAliasNeededEvent OnAliasNeeded = new TElJKSAliasNeededEvent();
}
